/*
 * Mirrors game progress between the device and a Firebase Realtime Database node at users/<id>.
 * initUser must run first, because it sets the shared static id and reference that the other two
 * methods use. saveGameData writes the level, coins, star list, each prop entry, and the current
 * task index and target taken from Cocos2dx local storage. loadGameData reads the node once,
 * restores the task values locally and passes the outcome to the game through FacebookPlugin
 * native callbacks.
 */
package com.fennotor.ads;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.Syvovel.Facebook.FacebookPlugin;
import org.cocos2dx.lib.Cocos2dxHelper;

public class UserDataSync {
    /**
     * Empty until initUser runs, and saveGameData writes nothing while it is empty.
     */
    public static String currentUserId = "";
    /**
     * Points at users/<currentUserId> and is null until initUser runs, so loadGameData needs
     * initUser to have been called first.
     */
    public static DatabaseReference userRef;

    public static void initUser(String userName) {
        // Rebuilds the reference only when the id changes, so repeated calls with the same name
        // keep the existing reference.
        if (currentUserId.isEmpty() || !currentUserId.equals(userName)) {
            Log.i("---------buyGoods", "init:" + userName);
            currentUserId = userName;
            userRef = FirebaseDatabase.getInstance().getReference("users")
                    .child(currentUserId);
        }
    }

    public static void saveGameData(int level, int coin, String proplist, String starlist) {
        Log.i("--------buyGoods ", "setData :  level: " + level + " coin: " + coin + " prop: " + proplist);
        if (!currentUserId.isEmpty()) {
            // proplist holds comma-separated "name:value" entries
            String[] props = proplist.split(",");
            if (props.length > 0) {
                String[] item;
                for(int i=0;i<props.length;i++){
                    // Example: "prop1:3,outprop1:0" writes proplist/prop1 = "3" and
                    // proplist/outprop1 = "0" as strings, an entry with no colon is skipped, and
                    // "a:b:c" stores only "b".
                    item = props[i].split(":");
                    if (item.length > 1) {
                        userRef.child("proplist").child(item[0]).setValue(item[1]);
                    }
                }
            }
            // Only the current task's index and target are synced, read from Cocos2dx storage with
            // defaults of 1 and 0.
            int taskIndex = Cocos2dxHelper.getIntegerForKey("task_target_index",1);
            userRef.child("task_target_index").setValue(taskIndex);
            userRef.child("task_"+taskIndex+ "_target").setValue(Cocos2dxHelper.getIntegerForKey("task_"+taskIndex+ "_target",0));
            userRef.child("level").setValue(level);
            userRef.child("coin").setValue(coin);
            userRef.child("starlist").setValue(starlist);
        }
    }
    public static void loadGameData(){
        ValueEventListener singleValueEventListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    Log.i("--------buyGoods ", "yes!!!!!!!!");
                    DataSnapshot levelData = dataSnapshot.child("level");
                    DataSnapshot outprop1Data = dataSnapshot.child("proplist").child("outprop1");
                    // Both level and proplist/outprop1 must exist for the node to count as saved
                    // data; otherwise the game is told that none was found.
                    if(levelData.exists() && outprop1Data.exists()) {
                        int level = levelData.getValue(Integer.class);
                        int coin = dataSnapshot.child("coin").getValue(Integer.class);
                        String starlistStat = dataSnapshot.child("starlist").getValue(String.class);
                        String outprop1 = dataSnapshot.child("proplist").child("outprop1").getValue(String.class);
                        String outprop2 = dataSnapshot.child("proplist").child("outprop2").getValue(String.class);
                        String outprop3 = dataSnapshot.child("proplist").child("outprop3").getValue(String.class);
                        String prop1 = dataSnapshot.child("proplist").child("prop1").getValue(String.class);
                        String prop2 = dataSnapshot.child("proplist").child("prop2").getValue(String.class);
                        String prop3 = dataSnapshot.child("proplist").child("prop3").getValue(String.class);

                        int taskIndex = dataSnapshot.child("task_target_index").getValue(Integer.class);
                        // A zero or negative index leaves the local task values untouched.
                        if(taskIndex>0) {
                            Cocos2dxHelper.setIntegerForKey("task_target_index",taskIndex);
                            Cocos2dxHelper.setIntegerForKey("task_"+taskIndex+ "_target",dataSnapshot.child("task_"+taskIndex+ "_target").getValue(Integer.class));
                        }

                        // Prop values are spliced in without quotes, so a stored "3" appears as
                        // the number 3, while starlist is wrapped in quotes.
                        String resultStr = "{\"level\":" + level + ",\"coin\":" + coin + ",\"proplist\":{\"outprop1\":" + outprop1 + ",\"outprop2\":" + outprop2 + ",\"outprop3\":" + outprop3 + ",\"prop1\":" + prop1 + ",\"prop2\": " + prop2 + ",\"prop3\": " + prop3 + "},\"starlist\":\"" + starlistStat + "\"}";
                        // 10086 passes the stored data to the game, 10087 reports that none was found or read
                        FacebookPlugin.runNativeCallback(10086, resultStr);
                    }else{
                        FacebookPlugin.runNativeCallback(10087, "");
                    }
                }else{
                    FacebookPlugin.runNativeCallback(10087, "");
                    Log.i("--------buyGoods ", "NO!!!!!!!!");
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.i("--------buyGoods ", "onCancelled : " + databaseError.getMessage());
                // A cancelled or denied read is reported the same way as missing data.
                FacebookPlugin.runNativeCallback(10087, "");
            }

        };
        // Reads the node once and then stops listening, so later changes are not delivered.
        userRef.addListenerForSingleValueEvent(singleValueEventListener);
    }
}
