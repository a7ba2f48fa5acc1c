/*
 * Takes every field, accessor and equality rule from PromotionBaseBean unchanged; only its root
 * name differs, and it never equals a bean of another class.
 */
package com.ixlara.pos.dataset.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonRootName("SearchBusinessBean")
public class PromotionBusinessBean extends PromotionBaseBean implements Serializable {
}
