/*
 * Adds nothing to BaseInBean; it only gives that type its own name.
 */
package com.ixlara.pos.dataset.bean;

public class PublishStoreCreateAuthorityBean extends BaseInBean {

}
