/*
 * Manages a full-screen exit-confirmation overlay added to the current activity; it is built on
 * first use and then shown or hidden by toggling. While visible, the overlay swallows all touches.
 * Its yes button exits through MyApplication, cancel hides it, and two controls open a developer
 * store page. Everything here touches views, so it must run on the UI thread, which the callers in
 * FennoTorSdk arrange with runOnUiThread.
 */
package com.fennotor.ads;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dreamhomeblast.free.R;

import org.cocos2dx.cpp.MyApplication;

public class ExitDialog {
    private static String logTag = "----ExitView";
    private static View exitView;
    private static boolean visible;

    /**
     * Each call inflates and adds another overlay and repoints exitView, so toggleVisibility calls
     * it only while exitView is null; the view is left GONE with visible false.
     */
    public static void initExitView() {
        Log.i(logTag, "init");

        LinearLayout.LayoutParams options = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LayoutInflater inflater = LayoutInflater.from(MyApplication.getInstance().getActivity());

        exitView = inflater.inflate(
                R.layout.exitview, null);

        MyApplication.getInstance().getActivity().addContentView(exitView, options);
        // Consume touches so they don't reach the views underneath
        exitView.setOnTouchListener(new View.OnTouchListener(){
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });


        Button exitYesButton = exitView.findViewById(R.id.exit_yes_button);
        Button exitCancelButton = exitView.findViewById(R.id.exit_cancel_button);
        Button moreGameButton = exitView.findViewById(R.id.more_game_button);

        ImageView imageButton = exitView.findViewById(R.id.imagebtu);

        exitYesButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Log.i(logTag, "quit");
                MyApplication.getInstance().exit();
                visible = true;
            }


        });
        exitCancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Log.i(logTag, "cancel");
                toggleVisibility();
                visible = false;

            }
        });
        moreGameButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AdManager.openUrl("https://play.google.com/store/apps/dev?id=0000000000000000000");

            }
        });
        imageButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AdManager.openUrl("https://play.google.com/store/apps/dev?id=0000000000000000000");

            }
        });

        visible = false;
        exitView.setVisibility(View.GONE);
    }

    /**
     * The first call builds the overlay hidden, then calls itself once, which shows it, so the
     * first toggle always makes it visible; later calls flip between GONE and VISIBLE by the
     * visible flag.
     */
    public static void toggleVisibility() {
        if (exitView != null) {
            if (visible) {
                exitView.setVisibility(View.GONE);
                visible = false;
            } else {
                exitView.setVisibility(View.VISIBLE);
                visible = true;
            }
        } else {
            initExitView();
            toggleVisibility();
        }
    }


}
