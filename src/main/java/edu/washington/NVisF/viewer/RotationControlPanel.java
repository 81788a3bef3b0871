/*
 * Lays out a 3 by 3 grid of rotation buttons and forwards each click to the owning
 * PlotEnvironment, which turns or resets its movable transform group. actionPerformed matches
 * buttons by their label text, so a label changed in the constructor must be changed in the
 * matching branch too.
 */
package edu.washington.NVisF.viewer;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JPanel;

public class RotationControlPanel extends JPanel implements ActionListener {
    /**
     * Each click turns by pi/8 radians, so 16 clicks of one button make a full turn.
     */
    public static final double rotAngle = Math.PI / 8.0 ;// 22.5 degrees

    protected PlotEnvironment myOwner;
    protected int buttonSize = 25;

    /**
     * RotationControlPanel constructor. Takes a pointer to the creator's
     * PlotEnvironment as a parameter, so that we can communicate our actions
     * to it.
     */
    public RotationControlPanel (PlotEnvironment owner) {
        myOwner = owner;
        // Cells fill row by row: the filler leaves the top-left cell empty, U and Reset finish the
        // first row, L, 0 and R form the middle row, and C, D and CC form the bottom row.
        this.setLayout (new GridLayout(3,3));
        Dimension minSize = new Dimension(5,5);
        Dimension prefSize = new Dimension (buttonSize, buttonSize);
        Dimension maxSize = new Dimension (100, 100);

        add (new Box.Filler(minSize, prefSize, maxSize));
        add (new RotButton("U", this, minSize, prefSize, maxSize));
        add (new RotButton("Reset", this, minSize, prefSize, maxSize));
        add (new RotButton("L", this, minSize, prefSize, maxSize));
        add (new RotButton("0", this, minSize, prefSize, maxSize));
        add (new RotButton("R", this, minSize, prefSize, maxSize));
        add (new RotButton("C", this, minSize, prefSize, maxSize));
        add (new RotButton("D", this, minSize, prefSize, maxSize));
        add (new RotButton("CC", this, minSize, prefSize, maxSize));

        // The panel is fixed at four button widths square, which is 100 pixels with the default
        // size of 25.
        this.setMinimumSize(new Dimension(4*buttonSize, 4*buttonSize));
        this.setPreferredSize(new Dimension(4*buttonSize, 4*buttonSize));
        this.setMaximumSize(new Dimension(4*buttonSize, 4*buttonSize));
        this.setAlignmentX(0.5f);
        this.setAlignmentY(0.5f);

    }

    /**
     * U and D turn about x, L and R about y, and C and CC about z, each pair with opposite signs.
     * Reset clears the whole move transform, while 0 clears only the rotation.
     */
    public void actionPerformed(ActionEvent e) {
        String ac = e.getActionCommand();
        if (ac.equals("Reset")) {
            myOwner.resetUniverse();
        }
        else if (ac.equals("0")) {
            myOwner.resetRotation();
        }
        else if (ac.equals("U")) {
            myOwner.rotX(-rotAngle);
        }
        else if (ac.equals("D")) {
            myOwner.rotX(rotAngle);
        }
        else if (ac.equals("L")) {
            myOwner.rotY(-rotAngle);
        }
        else if (ac.equals("R")) {
            myOwner.rotY(rotAngle);
        }
        else if (ac.equals("C")) {
            myOwner.rotZ(-rotAngle);
        }
        else if (ac.equals("CC")) {
            myOwner.rotZ(rotAngle);
        }
    }

}
