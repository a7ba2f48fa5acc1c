/*
 * Subclass adding nothing to BicodeReq, so store entries get their own type while keeping its
 * fields and serialization.
 */
package com.ixlara.pos.dataset.bean;

import com.ixlara.pos.dataset.http.request.BicodeReq;

/**
 * 券的适用门店（StoreSetList 的元素），与 BicodeReq 相同
 */
public class ChannelInfoStoreBean extends BicodeReq {
    private static final long serialVersionUID = 1L;
}
