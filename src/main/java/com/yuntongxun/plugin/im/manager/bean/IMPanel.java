/*
 * Describes one chat panel entry: a name, an icon resource id, the chat type it applies to and an
 * optional click listener. PanelBuilder takes the three required values in its constructor;
 * build() copies them into a panel and only then rejects an empty name, a zero icon or a null type
 * with IllegalStateException. A built panel's fields are final and exposed only through getters.
 */
package com.yuntongxun.plugin.im.manager.bean;

import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.im.manager.port.OnIMPanelClickListener;

/**
 * Chatting 面板配置参数
 *
 * [Summary]
 *
 *      专门处理 IM 聊天界面中所需数据，该配置文件为聊天 Panel Contents
 */
public class IMPanel {

    /**
     * Panel 名称
     */
    private final String panelName;
    /**
     * Panel icon 图标Id
     */
    private final int panelIcon;
    /**
     * 该 Panel 业务类型
     */
    private final PANELTYPE panelType;
    /**
     * Panel 点击事件监听
     */
    private final OnIMPanelClickListener onImPanelClicklistener;

    private IMPanel(PanelBuilder builder) {
        this.panelName = builder.panelName;
        this.panelIcon = builder.panelIcon;
        this.panelType = builder.panelType;
        this.onImPanelClicklistener = builder.onImPanelClicklistener;
    }

    public String getPannelName() {
        return panelName;
    }

    public int getPannelIcon() {
        return panelIcon;
    }

    public PANELTYPE getPanelType() {
        return panelType;
    }

    /**
     * Null when setOnIMPannelClickListener was never called, since build() does not require a
     * listener.
     */
    public OnIMPanelClickListener getOnImPannelClicklistener() {
        return onImPanelClicklistener;
    }

    public static class PanelBuilder {

        private final String panelName;
        private final int panelIcon;
        private final PANELTYPE panelType;
        private OnIMPanelClickListener onImPanelClicklistener;

        public PanelBuilder(String name, int icon, PANELTYPE type) {
            this.panelName = name;
            this.panelIcon = icon;
            this.panelType = type;
        }

        /**
         * 设置 Panel 点击事件监听器
         */
        public PanelBuilder setOnIMPannelClickListener(OnIMPanelClickListener onImPanelClicklistener) {
            this.onImPanelClicklistener = onImPanelClicklistener;
            return this;
        }

        /**
         * Build Panel 对象
         */
        public IMPanel build() {
            IMPanel imPanel = new IMPanel(this);

            // Checks run on the built panel in the order name, icon, type: new
            // PanelBuilder("Photo", 0, PANELTYPE.BOTH).build() passes the name check and throws
            // the icon message.
            if (TextUtil.isEmpty(imPanel.getPannelName())) {
                throw new IllegalStateException("Please Set PanelName");
            }

            if (imPanel.getPannelIcon() == 0) {
                throw new IllegalStateException("Please Set PanelIcon");
            }

            if (imPanel.getPanelType() == null) {
                throw new IllegalStateException("PanelType IS Exception");
            }

            return imPanel;
        }
    }

    /**
     * Panel Items 类型
     */
    public enum PANELTYPE {
        /**
         * build() rejects a null type, so every built panel carries one of these values.
         */
        BOTH, SINGLECHAT, GROUPCHAT;
    }
}
