/*
 * Adds nothing to TimeSets, so it reads and writes the same TimeBegin and TimeFinish keys.
 */
package com.ixlara.pos.dataset.http;

import com.ixlara.pos.dataset.http.request.TimeSets;

/**
 * 券的可用时段（UseTimeSets 的元素），与 TimeSets 相同
 */
public class UseTimeSetBean extends TimeSets {
    private static final long serialVersionUID = 1L;
}
