/*
 * Shows a floating tool shell next to a diagram element and blocks until the user closes it. open
 * creates the shell through initialize on the first call, or when the last shell was disposed.
 * initialize builds a shell that fills with one composite, lets the subclass add controls, lets
 * the subclass place and size the shell, and then installs the drag listener. The shell field is
 * the only shared state. The event loop in open runs only on the UI thread that owns the current
 * Display.
 */
package com.sap.cds.ddl.diagram.ui.internal.features;

import org.eclipse.graphiti.mm.pictograms.PictogramElement;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

public abstract class AbstractCdsLauncher {

    /**
     * Null until initialize runs. It is replaced whenever open finds it disposed.
     */
    private Shell              shell;

    /**
     * Called once per new shell, before the shell is placed. The composite fills the whole shell
     * because of the FillLayout.
     */
    public abstract void createControls(Composite composite, PictogramElement pictogramElement);

    /**
     * Runs after createControls, so the subclass can size the shell from the content that was just
     * created.
     */
    public abstract void setPositionAndSize(Shell shell, PictogramElement pictogramElement);

    public Shell getShell() {
        return shell;
    }

    /**
     * The right and bottom checks run after the zero clamp, so they win. Example: with a display
     * 1920 wide, a shell at x 1800 with width 300 ends at x 1620. Only the width and height of the
     * display are used, not its origin.
     */
    protected void reposition(Shell shell) {
        Rectangle rect = shell.getBounds();

        // Make sure it's on screen
        if (rect.x < 0) {
            rect.x = 0;
        }
        if (rect.y < 0) {
            rect.y = 0;
        }
        Rectangle rectMonitor = Display.getCurrent().getBounds();
        if (rect.x + rect.width > rectMonitor.width) {
            rect.x = rectMonitor.width - rect.width;
        }
        if (rect.y + rect.height > rectMonitor.height) {
            rect.y = rectMonitor.height - rect.height;
        }
        shell.setBounds(rect);
    }

    public void initialize(PictogramElement pictogramElement) {
        Display display = Display.getCurrent();

        // Display.getCurrent() is null off the UI thread, so initialize must run there. The shell
        // is a resizable, always-on-top tool window owned by the active shell.
        shell = new Shell(display.getActiveShell(), SWT.TOOL | SWT.RESIZE | SWT.ON_TOP);
        shell.setLayout(new FillLayout());

        final Composite composite = new Composite(shell, SWT.NONE);
        createControls(composite, pictogramElement);

        setPositionAndSize(shell, pictogramElement);

        // Lets the user drag the shell by its content area
        final Point[] offset = new Point[1];
        // The grab point is kept in composite coordinates. A one-element array is used because the
        // anonymous listener can capture only effectively final locals, yet it must change the
        // value.
        Listener listener =
            new Listener() {

                @Override
                public void handleEvent(Event event) {
                    switch (event.type) {
                        case SWT.MouseDown: {
                            Rectangle rect = composite.getBounds();
                            if (rect.contains(event.x, event.y)) {
                                offset[0] = new Point(event.x, event.y);
                            }
                            break;
                        }
                        case SWT.MouseUp: {
                            offset[0] = null;
                            break;
                        }
                        case SWT.MouseMove: {
                            if (offset[0] != null) {
                                // Both points are mapped to display coordinates, and the shell
                                // moves by their difference. Example: the shell is at (100,200)
                                // and the grab point is (10,10), which maps to (110,210). The
                                // mouse moves to (15,12), which maps to (115,212), so the shell
                                // moves to (105,202). The grab point moves with the shell, so the
                                // next delta is measured from the new position.
                                Point pt = composite.toDisplay(event.x, event.y);
                                Point grab = composite.toDisplay(offset[0]);
                                Point loc = shell.getLocation();
                                shell.setLocation(loc.x + pt.x - grab.x, loc.y + pt.y - grab.y);
                            }
                            break;
                        }
                    }
                }
            };
        composite.addListener(SWT.MouseDown, listener);
        composite.addListener(SWT.MouseUp, listener);
        composite.addListener(SWT.MouseMove, listener);
    }

    /**
     * Blocks the caller until the shell is disposed. Meanwhile UI events are still dispatched by
     * this loop.
     */
    public void open(PictogramElement pictogramElement) {
        Display display = Display.getCurrent();
        // The shell is created on the first call and again after a previous shell was closed.
        if (shell == null || shell.isDisposed()) {
            initialize(pictogramElement);
        }
        shell.open();

        // wait until the shell is closed
        while (!shell.isDisposed()) {
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }
        shell.dispose();
    }

}
