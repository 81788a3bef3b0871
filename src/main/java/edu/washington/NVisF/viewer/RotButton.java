/*
 * Builds a centred button that uses its label as its action command, so one listener can tell
 * buttons apart by their text. The button gets the given size limits and a padded raised border.
 */
package edu.washington.NVisF.viewer;

import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.border.Border;

class RotButton extends JButton {
    /**
     * A single border instance is shared by every button.
     */
    private static final Border buttonBorder =
        BorderFactory.createCompoundBorder(
            BorderFactory.createEmptyBorder(5,5,5,5),
            BorderFactory.createRaisedBevelBorder());


    RotButton (String text, ActionListener listener,
               Dimension min, Dimension pref, Dimension max) {
        this.setText(text);
        this.setAlignmentX(0.5f);
        this.setMinimumSize(min);
        this.setPreferredSize(pref);
        this.setMaximumSize(max);
        this.setBorder(buttonBorder);
        this.setActionCommand(text);

        this.addActionListener(listener);
    }
}
