/*
 * A simple holder: name and icon are fixed at construction, while id is set later and stays 0
 * until setId is called.
 */
package com.yuntongxun.plugin.im.ui.chatting;

/**
 * One cell of the chat's app panel ("+"): its name and icon, and as id the string resource that
 * names the built-in action (0 for a host panel, which is told by its name).
 */
public class Capability {

    private final String name;
    private final int icon;
    private int id;

    public Capability(String name, int icon) {
        this.name = name;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
