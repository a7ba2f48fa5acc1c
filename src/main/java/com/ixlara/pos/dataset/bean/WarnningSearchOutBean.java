/*
 * Carries no fields; ignoreUnknown lets Jackson turn any JSON object into an empty instance
 * instead of failing.
 */
package com.ixlara.pos.dataset.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 警报设置查询结果的一项（getMessageConfig 的列表元素）；还没有调用方读取它的字段
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WarnningSearchOutBean implements Serializable {

    private static final long serialVersionUID = 1L;
}
