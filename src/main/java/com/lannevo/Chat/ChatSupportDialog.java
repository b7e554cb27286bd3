package com.lannevo.Chat;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.lannevo.restaurant.BaseActivity;
import com.lannevo.restaurant.R;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.okhttp.MediaType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ChatSupportDialog extends Dialog implements View.OnClickListener {
    private LinearLayout llmain, llcross, ll_typing;
    private BaseActivity baseActivity;
    private FirebaseDatabase Database;
    private DatabaseReference myRef;
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private ImageButton ib_sendChat;
    private ImageView iv_camera;
    private EditText et_chat;
    private TextView tv_typing;
    private LinearLayoutManager mLayoutManager;
    private RecyclerView rv_list;
    private int chatScrollPosition;
    private boolean typing_status = false;
    private ArrayList<ChatDetails> chatDetailses;
    private ChatDitailsAdapter chatDitailsAdapter;
    private boolean bChat = false;
    private int chatcount = 0;
    private ChatHeadCounts lisChat;
    private TextView tv_chattitle;
    private boolean ischeck = false;
    private LinearLayout linlaHeaderProgress;
    private String dayf2fchat = null;
    private String tagf2fchat = null;

    public ChatSupportDialog(BaseActivity baseActivity, ChatHeadCounts mChatHeadCounts) {
        super(baseActivity);
        this.baseActivity=baseActivity;
        this.lisChat = mChatHeadCounts;

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_chatsupport);
        getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        this.setContentView(R.layout.dialog_chatsupport);
        llmain = findViewById(R.id.llmain);
        llcross = findViewById(R.id.llcross);
        ll_typing = findViewById(R.id.ll_typing);
        ib_sendChat = findViewById(R.id.ib_sendChat);
        iv_camera = findViewById(R.id.iv_camera);
        et_chat = findViewById(R.id.et_chat);
        rv_list = findViewById(R.id.rv_list);
        tv_typing = findViewById(R.id.tv_typing);
        tv_chattitle = findViewById(R.id.tv_chattitle);
        chatDetailses = new ArrayList<ChatDetails>();
        linlaHeaderProgress=findViewById(R.id.linlaHeaderProgress);
        mLayoutManager = new LinearLayoutManager(baseActivity);
        rv_list.setLayoutManager(mLayoutManager);
        chatDitailsAdapter = new ChatDitailsAdapter(baseActivity,chatDetailses);
        rv_list.setAdapter(chatDitailsAdapter);
        iv_camera.setOnClickListener(this);
        ib_sendChat.setOnClickListener(this);
        llcross.setOnClickListener(this);
        ib_sendChat.setVisibility(View.GONE);
        Database = FirebaseDatabase.getInstance();
        myRef = Database.getReference("restaurant_msg");
        linlaHeaderProgress.setVisibility(View.GONE);
        ll_typing.setVisibility(View.INVISIBLE);

        tv_chattitle.setTypeface(baseActivity.getOpensansRegular());
        tv_typing.setTypeface(baseActivity.getOpensansLight());

        isTyping();

        et_chat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {


                if (et_chat.getText().toString().trim().length() > 0) {
                    ib_sendChat.setVisibility(View.VISIBLE);
                    typing_status = true;
                } else if (et_chat.getText().toString().trim().length() == 0) {
                    typing_status = false;
                    ib_sendChat.setVisibility(View.GONE);
                }
                Istyping(typing_status);
                // Clear the typing flag again after a short pause
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        myRef.child(baseActivity.app.getrestaurant_id() +"/is_rst_typng").setValue(false);
                    }
                }, 2000);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        et_chat.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    scrollUp();
                }
                return false;
            }
        });


        getChatHistory();
        getChatdetails();

    }

    private void scrollUp() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (rv_list != null) {
                    rv_list.scrollToPosition(chatDetailses.size()-1);
                }
            }
        },200);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_sendChat:
                if (et_chat.getText().toString().trim().length() != 0) {
                    try {
                        sendmsgDetails();
                    } catch (Exception e) {

                    }
                }
                break;
            case R.id.llcross:
                baseActivity.app.setChatStatus(false);
                chatcount = 0;
                Calendar cal  =  Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                long milis  =  cal.getTimeInMillis();
                myRef.child(baseActivity.app.getrestaurant_id() + "/is_rst_typng").setValue(false);
                myRef.child(baseActivity.app.getrestaurant_id() + "/rst_act_tmpstmp").setValue(milis);
                onBackPressed();
                break;

        }
    }

    private void sendmsgDetails() {
        try {

            myRef.child(baseActivity.app.getrestaurant_id() + "/name").setValue(baseActivity.app.getrestaurant_name());
            myRef.child(baseActivity.app.getrestaurant_id() + "/msg").push().setValue(new MsgDetails(baseActivity.app.getrestaurant_name(), et_chat.getText().toString().trim(), "R"), new DatabaseReference.CompletionListener() {
                @Override
                public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {

                    System.out.printf("databaseError@@" + databaseError);
                    if (databaseError == null) {
                        et_chat.setText("");
                        ib_sendChat.setVisibility(View.GONE);
                        myRef.child(baseActivity.app.getrestaurant_id() + "/is_rst_typng").setValue(false);
                    } else {
                        Crashlytics.getInstance().core.logException(databaseError.toException());
                    }
                }
            });
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
        }
    }

    private void getChatHistory() {
        linlaHeaderProgress.setVisibility(View.VISIBLE);
        myRef.child(baseActivity.app.getrestaurant_id()).addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot snapshot) {
                try {
                    if (snapshot.getValue() != null) {
                        if(snapshot.child("rst_act_tmpstmp").exists()){
                            long l_timestamp = (long) snapshot.child("rst_act_tmpstmp").getValue();
                            baseActivity.app.setlastChatViewTime(l_timestamp);
                        }

                        chatDetailses.clear();
                        String dates=null;
                        for (DataSnapshot messageSnapshot : snapshot.child("msg").getChildren()) {
                            String message = messageSnapshot.child("message").getValue().toString();
                            String role = messageSnapshot.child("role").getValue().toString();
                            final long timestamp = (long) messageSnapshot.child("timestamp").getValue();
                            String restName = messageSnapshot.child("name").getValue().toString();
                            Date date = new Date(timestamp);
                            SimpleDateFormat outputFmt = new SimpleDateFormat("MMM d, yyyy", Locale.ENGLISH);
                            outputFmt.setTimeZone(TimeZone.getDefault());
                            String formatText = outputFmt.format(date);
                            String timeTag = formatToYesterdayOrToday(formatText);

                            //for day check
                           if(dates==null){
                               dates=timeTag;
                            }else if(dates.equalsIgnoreCase(timeTag)) {
                               timeTag = null;
                           }else{
                               dates=timeTag;
                           }

                            chatDetailses.add(new ChatDetails(message, timestamp, role, restName,timeTag));

                            }

                        if (rv_list != null) {
                            for (int i = 0; i < chatDetailses.size(); i++) {
                                if (baseActivity.app.getlastChatViewTime() > (chatDetailses.get(i).getTimestamp()))
                                    chatScrollPosition = i + 1;
                            }
                            mLayoutManager.scrollToPosition(chatScrollPosition - 1);
                            System.out.println("!!@ chatScrollPositionend=======" + chatScrollPosition);
                        }
                        linlaHeaderProgress.setVisibility(View.GONE);
                        chatDitailsAdapter.notifyDataSetChanged();

                    } else if (snapshot.getValue() == null) {
                        linlaHeaderProgress.setVisibility(View.GONE);
                    }
                } catch (ParseException e) {
                    Crashlytics.getInstance().core.logException(e);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Crashlytics.getInstance().core.logException(databaseError.toException());
            }
        });
    }

    private void getChatdetails() {
        linlaHeaderProgress.setVisibility(View.VISIBLE);
        myRef.child(baseActivity.app.getrestaurant_id() + "/msg").limitToLast(1).addChildEventListener(new ChildEventListener() {
            public void onChildAdded(DataSnapshot snapshot, String arg1) {
                try {


                    String message = snapshot.child("message").getValue().toString();
                    String role = snapshot.child("role").getValue().toString();
                    long timestamp = (long) snapshot.child("timestamp").getValue();
                    String restName = snapshot.child("name").getValue().toString();

                    Date date = new Date(timestamp);
                    SimpleDateFormat outputFmt = new SimpleDateFormat("MMM d, yyyy", Locale.ENGLISH);
                    outputFmt.setTimeZone(TimeZone.getDefault());
                    String formatText = outputFmt.format(date);
                    String timeTag = formatToYesterdayOrToday(formatText);

                    //for day check
                    if(tagf2fchat==null){
                        tagf2fchat=timeTag;
                        dayf2fchat=tagf2fchat;
                    }else if(tagf2fchat.equalsIgnoreCase(timeTag)) {
                        dayf2fchat=null;
                    }else{
                        tagf2fchat=timeTag;
                        dayf2fchat=tagf2fchat;
                    }
                    chatDetailses.add(new ChatDetails(message, timestamp, role, restName, dayf2fchat));


                    if (!baseActivity.app.getChatStatus()) {
                        chatcount = chatcount + 1;
                        lisChat.onChathead(chatcount);
                        baseActivity.app.setchatUnreadCount(chatcount);
                    }

                    if (rv_list != null) {
                        if (ischeck) {
                            ischeck = true;
                            rv_list.smoothScrollToPosition(chatDetailses.size()+1);
                        } else {
                            ischeck = true;
                        }
                    }
                    linlaHeaderProgress.setVisibility(View.GONE);
                    chatDitailsAdapter.notifyDataSetChanged();
                } catch (ParseException e) {
                }
            }

            public void onChildChanged(DataSnapshot arg0, String arg1) {


            }

            public void onChildMoved(DataSnapshot arg0, String arg1) {
            }

            public void onChildRemoved(DataSnapshot arg0) {
            }

            public void onCancelled(DatabaseError databaseError) {
                linlaHeaderProgress.setVisibility(View.GONE);
            }

        });
    }

    public void dismiss() {
        ischeck = false;
        baseActivity.app.setChatStatus(false);
        chatcount = 0;
        myRef.child(baseActivity.app.getrestaurant_id() + "/is_rst_typng").setValue(false);
        Calendar cal  =  Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        long milis  =  cal.getTimeInMillis();
        baseActivity.app.setlastChatViewTime(milis);

        myRef.child(baseActivity.app.getrestaurant_id() + "/rst_act_tmpstmp").setValue(milis);

        super.dismiss();
    }

    private void isTyping() {
        myRef.child(baseActivity.app.getrestaurant_id()).child("is_fdjts_typng").addValueEventListener(new ValueEventListener() {
            public void onDataChange(DataSnapshot snapshot) {
                try {
                    if (snapshot.exists()) {
                        boolean typing = (Boolean) snapshot.getValue();
                        if (typing) {
                            ll_typing.setVisibility(View.VISIBLE);
                        } else {
                            ll_typing.setVisibility(View.INVISIBLE);
                        }
                    }
                } catch (Exception e) {
                    Crashlytics.getInstance().core.logException(e);
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Crashlytics.getInstance().core.logException(databaseError.toException());
            }
        });
    }

   public String formatToYesterdayOrToday(String currentDate) throws ParseException {

        Date date = new SimpleDateFormat("MMM d, yyyy", Locale.ENGLISH).parse(currentDate);

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        Calendar today = Calendar.getInstance();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);

        if (cal.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
                cal.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
            return "Today ";
        } else if (cal.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR) &&
                cal.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR)) {
            return "Yesterday ";
        } else {
            return currentDate;
        }
    }

    private void Istyping(final boolean typing_status) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                myRef.child(baseActivity.app.getrestaurant_id() +"/is_rst_typng").setValue(typing_status);
            }
        }, 10);

    }
}
