package com.yd.ydcqdl.beans;

import java.io.Serializable;

/** One navigation entry: its server id, its name, and whether it is the current one. */
public class CustomerNavigationBean implements Serializable {
    private String id_N;
    private String name;
    private boolean clicked;

    public CustomerNavigationBean(String id_N, String name) {
        this.id_N = id_N;
        this.name = name;
    }

    public String getId_N() {
        return id_N;
    }

    public String getName() {
        return name;
    }

    public boolean isClicked() {
        return clicked;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }
}
