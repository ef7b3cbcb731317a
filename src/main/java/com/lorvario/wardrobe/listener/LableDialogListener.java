/*
 * A single callback delivering the chosen sex string and label ids together.
 */
package com.lorvario.wardrobe.listener;

import java.util.List;

/**
 * The sex and style labels chosen in ChooseLikeDialog.
 */
public interface LableDialogListener {
    void sure(String sex, List<String> labelIds);
}
