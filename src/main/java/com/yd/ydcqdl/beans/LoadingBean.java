package com.yd.ydcqdl.beans;

/** Start-up data; the category screen only holds a reference of this type. */
public class LoadingBean {
}
