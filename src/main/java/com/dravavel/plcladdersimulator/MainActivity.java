package com.dravavel.plcladdersimulator;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

/**
 * Launcher. Sets what Vista's first draw reads (base length, navigation bar height, board type and
 * layout), shows Vista, hands touches to the I/O panel, switches the screen modes from the options
 * menu and starts the scan thread once per process.
 */
public class MainActivity extends Activity {

    /** The one scan thread of the process. */
    static Thread scanThread;

    Vista vista;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!AppState.initialized) {
            int id = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            AppState.navBarHeight = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
            // Tiles are 100/320 of the base length: at 480 dpi a tile is 150 px (50 dp).
            LadderState.setBaseLength(getResources().getDisplayMetrics().densityDpi);
            LadderState.setBoard(1);
        }
        setContentView(R.layout.activity_main);
        vista = (Vista) findViewById(R.id.vista);
        vista.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LadderPanel panel = AppState.currentPanel;
                // The panel is drawn, and its tiles rebuilt, only in modes 1 and 11.
                if (panel == null || AppState.viewMode == 7 || (AppState.mode != 1 && AppState.mode != 11)) {
                    return false;
                }
                int x = (int) event.getX();
                int y = (int) event.getY();
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        panel.onTap(x, y);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        panel.onScroll(x);
                        panel.onDrag(x, y);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        panel.clearSelection();
                        panel.clearPending();
                        panel.dragRungX = false;
                        panel.dragRungY = false;
                        break;
                }
                v.invalidate();
                return true;
            }
        });
        if (scanThread == null) {
            scanThread = new Thread(new ConnectionWorker());
            scanThread.start();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /** Rungs only (mode 0), simulate (1), board pins (11), variable table (viewMode 7). */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_rungs) {
            AppState.mode = 0;
        } else if (id == R.id.menu_simulate) {
            AppState.mode = 1;
        } else if (id == R.id.menu_board) {
            AppState.mode = 11;
        } else if (id == R.id.menu_table) {
            AppState.mode = 0;
        } else if (id == R.id.menu_upload) {
            BoardLink.upload(this);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
        AppState.viewMode = id == R.id.menu_table ? 7 : 0;
        // The scan runs, and powered wires are drawn blue, while the I/O panel is shown.
        AppState.runState = AppState.mode == 0 ? 0 : 1;
        AppState.colorMode = AppState.runState;
        vista.invalidate();
        return true;
    }
}
