/*
 * Ties trigger clicks to a toggle between the keyboard and a panel. attach installs one click
 * listener per trigger. On each click, the listener reads the visibility of the panel layout and
 * of its own sub panel to choose a direction, then calls KeyboardUtil to hide or show the keyboard
 * on the focus view and reports the choice to the optional listener. Nothing is kept between
 * clicks: the views' visibility is the only state.
 */
package com.yuntongxun.plugin.im.kpswitch.util;

import android.view.View;

/**
 * Switches the place below the chat input between the soft keyboard and one of the footer's
 * panels: a trigger opens its panel (hiding the keyboard and the other panels); pressed again, it
 * closes the panel and brings the keyboard back to the input.
 */
public class KPSwitchConflictUtil {

    public static void attach(final View panelLayout, final View focusView, final SwitchClickListener listener,
                              final SubPanelAndTrigger... subPanelAndTriggers) {
        for (final SubPanelAndTrigger pair : subPanelAndTriggers) {
            // A pair without a trigger gets no listener, but its sub panel is still hidden when
            // another trigger opens its own panel, because the loop below walks every pair.
            if (pair.trigger == null) {
                continue;
            }
            pair.trigger.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click closes only when both the layout and this trigger's sub panel are
                    // visible. If the layout is open on another sub panel, the click switches sub
                    // panels instead of closing.
                    boolean switchToPanel = !(panelLayout.getVisibility() == View.VISIBLE
                            && pair.subPanel.getVisibility() == View.VISIBLE);
                    if (switchToPanel) {
                        for (SubPanelAndTrigger other : subPanelAndTriggers) {
                            other.subPanel.setVisibility(other == pair ? View.VISIBLE : View.GONE);
                        }
                        KeyboardUtil.hideKeyboard(focusView);
                        panelLayout.setVisibility(View.VISIBLE);
                    } else {
                        panelLayout.setVisibility(View.GONE);
                        KeyboardUtil.showKeyboard(focusView);
                    }
                    if (listener != null) {
                        listener.onClickSwitch(switchToPanel);
                    }
                }
            });
        }
    }

    /**
     * A panel inside the panel layout and the view that opens it.
     */
    public static class SubPanelAndTrigger {
        final View subPanel;
        final View trigger;

        public SubPanelAndTrigger(View subPanel, View trigger) {
            this.subPanel = subPanel;
            this.trigger = trigger;
        }
    }

    public interface SwitchClickListener {
        /**
         * switchToPanel is true when a panel opened, false when the keyboard came back.
         */
        void onClickSwitch(boolean switchToPanel);
    }
}
