/*
 * One callback that hands the view the loaded members as strings.
 */
package com.yuntongxun.plugin.im.presentercore.view;

import java.util.List;

/**
 * The list of members who have (or have not) read a message.
 */
public interface IReadMemberView {
    void onLoadComplete(List<String> members);
}
