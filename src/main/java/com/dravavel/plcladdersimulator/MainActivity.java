package com.dravavel.plcladdersimulator;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import app.plc.ladder.LadderUtils;

/**
 * Launcher. Sets what Vista's first draw reads (base length, navigation bar height, board type and
 * layout), shows Vista, scrolls the rungs and hands touches to the I/O panel, switches the screen
 * modes from the options menu and starts the scan thread once per process.
 */
public class MainActivity extends Activity {

    /** The one scan thread of the process. */
    static Thread scanThread;

    Vista vista;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped once AppState.initialized is set, so a recreated activity keeps the measured
        // values.
        if (!AppState.initialized) {
            // The platform's own dimen; where it does not exist the id is 0 and the height is
            // taken as 0.
            int id = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            AppState.navBarHeight = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
            // Tiles are 100/320 of the base length: at 480 dpi a tile is 150 px (50 dp).
            LadderState.setBaseLength(getResources().getDisplayMetrics().densityDpi);
            LadderState.setBoard(1);
        }
        setContentView(R.layout.activity_main);
        vista = (Vista) findViewById(R.id.vista);
        vista.setOnTouchListener(new View.OnTouchListener() {
            /** Last y of a drag on the rung area, and whether the touch began there. */
            float dragY;
            boolean onRungs;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch unconsumed, so in the variable table neither
                // scrolling nor the panel sees it.
                if (AppState.viewMode == 7) {
                    return false;
                }
                LadderPanel panel = AppState.currentPanel;
                // The panel is drawn, and its tiles rebuilt, only in modes 1 and 11.
                boolean panelShown = panel != null && (AppState.mode == 1 || AppState.mode == 11);
                // A vertical drag on the rung area (above the panel while it shows) scrolls the
                // rungs, from the first rung at the top to the last rung's bottom at the area's.
                float bottom = panelShown ? AppState.panelTopY : v.getHeight();
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    // Where the finger goes down decides the whole gesture: a drag that starts on
                    // the rungs keeps scrolling even after it moves over the panel.
                    onRungs = event.getY() < bottom;
                } else if (onRungs && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    // Example: bottom 1000, gapOffset 100 and ladderHeight 1500 give top -600, so
                    // startOffset stays between -600 and 0; a ladder that fits gives top 0 and no
                    // scroll.
                    float top = Math.min(0, bottom - AppState.gapOffset - AppState.ladderHeight);
                    AppState.startOffset = Math.max(top, Math.min(0, AppState.startOffset + event.getY() - dragY));
                    v.invalidate();
                }
                // Updated on every event, so the first move measures from the down position.
                dragY = event.getY();
                // A touch off the rungs with no panel shown is not consumed.
                if (onRungs || !panelShown) {
                    return onRungs;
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
                        // Up and cancel both end the gesture, so a cancelled drag leaves no
                        // selection, pending item or rung drag behind.
                        panel.clearSelection();
                        panel.clearPending();
                        panel.dragRungX = false;
                        panel.dragRungY = false;
                        break;
                }
                // Redrawn after every panel event, even ones that changed nothing.
                v.invalidate();
                return true;
            }
        });
        // Static, so the check holds across activity recreation and only one ConnectionWorker runs
        // per process.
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
            // The table keeps mode 0; viewMode 7, set below, is what shows it.
            AppState.mode = 0;
        } else if (id == R.id.menu_upload) {
            // From Android 12 a Bluetooth board needs BLUETOOTH_CONNECT granted at run time.
            if (Build.VERSION.SDK_INT >= 31 && !LadderUtils.getBoardName().contains("ESP")
                    && checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                // Request code 1 is not checked when the result comes back; any grant starts the
                // upload.
                requestPermissions(new String[] {Manifest.permission.BLUETOOTH_CONNECT}, 1);
            } else {
                BoardLink.upload(this);
            }
            // Upload changes no mode, so the screen is not redrawn.
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
        // Every mode item also leaves the table, since only the table item sets 7.
        AppState.viewMode = id == R.id.menu_table ? 7 : 0;
        // The scan runs, and powered wires are drawn blue, while the I/O panel is shown.
        AppState.runState = AppState.mode == 0 ? 0 : 1;
        AppState.colorMode = AppState.runState;
        vista.invalidate();
        return true;
    }

    /** The Bluetooth upload goes on once BLUETOOTH_CONNECT is granted. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result means the request was interrupted; it is treated as a refusal.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            BoardLink.upload(this);
        } else {
            Toast.makeText(this, R.string.board_unreachable, Toast.LENGTH_LONG).show();
        }
    }
}
