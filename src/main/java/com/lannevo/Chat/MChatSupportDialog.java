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
import android.view.ViewGroup;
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
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dialog for the restaurant's support chat, stored under restaurant_msg/<restaurant id>. It loads
 * the whole history once, then listens for new messages. It also writes the restaurant's typing
 * flag (is_rst_typng) and the time the chat was last viewed (rst_act_tmpstmp).
 */
public class MChatSupportDialog extends Dialog implements View.OnClickListener {

    private BaseActivity baseActivity;
    private LinearLayout llmain, llcross, ll_typing, linlaHeaderProgress;
    private ImageButton ib_sendChat;
    private  ImageView iv_camera;
    private EditText et_chat;
    private TextView tv_typing,tv_chattitle;
    private RecyclerView rv_list;
    private ArrayList<ChatDetails> chatDetailses;
    private ChatDitailsAdapter chatDitailsAdapter;
    private LinearLayoutManager mLayoutManager;
    private FirebaseDatabase Database;
    private DatabaseReference myRef;
    private boolean typing_status=false ,bChat=false;
    private int  chatcount=0;
    public static final MediaType JSON=MediaType.parse("application/json; charset=utf-8");
    private int chatScrollPosition;
    private boolean ischeck=false;
    private String dayf2fchat=null,tagf2fchat=null;
    private ChatHeadCounts lisChat;

    public MChatSupportDialog(BaseActivity baseActivity,ChatHeadCounts lisChat) {
        super(baseActivity);
        this.baseActivity = baseActivity;
        this.lisChat = lisChat;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mdialog_chatsupport);
        getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        setContentView(R.layout.mdialog_chatsupport);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        llmain = findViewById(R.id.llmain);
        llcross = findViewById(R.id.llcross);
        ll_typing=findViewById(R.id.ll_typing);
        ib_sendChat=findViewById(R.id.ib_sendChat);
        iv_camera=findViewById(R.id.iv_camera);
        et_chat=findViewById(R.id.et_chat);
        rv_list=findViewById(R.id.rv_list);
        tv_typing=findViewById(R.id.tv_typing);
        tv_chattitle=findViewById(R.id.tv_chattitle);
        chatDetailses=new ArrayList<>();
        linlaHeaderProgress=findViewById(R.id.linlaHeaderProgress);
        mLayoutManager = new LinearLayoutManager(baseActivity);
        rv_list.setLayoutManager(mLayoutManager);

        chatDitailsAdapter=new ChatDitailsAdapter(baseActivity,chatDetailses);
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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                // The send button is shown, and typing reported, only while the trimmed text is
                // non-empty.
                if(et_chat.getText().toString().trim().length()>0)
                {
                    ib_sendChat.setVisibility(View.VISIBLE);
                    typing_status=true;

                }
                else  if(et_chat.getText().toString().trim().length()==0)
                {
                    typing_status=false;
                    ib_sendChat.setVisibility(View.GONE);

                }
                // Every change schedules its own reset of is_rst_typng to false 2 s later. None of
                // these resets is cancelled, so the flag falls 2 s after each change and is set
                // again by the next change.
                Istyping(typing_status);
                Handler handler =new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // A path containing "/" addresses the nested node <restaurant
                        // id>/is_rst_typng.
                        myRef.child(baseActivity.app.getrestaurant_id()+"/is_rst_typng").setValue(false);
                    }
                }, 2000);


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_chat.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN){

                    scrollUp();

                }

                // Returning false lets the EditText still handle the touch itself (focus, cursor).
                return false;
            }
        });

        getChatHistory();
        getChatdetails();

    }
    /**
     * Scrolls to the last item 200 ms after being called, not at once.
     */
    private  void scrollUp() {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (rv_list != null) {
                    rv_list.scrollToPosition((chatDetailses.size()-1));
                  }
            }
        }, 200);

    }
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ib_sendChat:
                // Whitespace-only input is never sent.
                if(et_chat.getText().toString().trim().length()!=0) {
                    try{
                        sendmsgDetails();
                    }catch (Exception e){

                    }

                }

                break;
            case R.id.llcross:
                baseActivity.app.setChatStatus(false);
                chatcount = 0;
                // Epoch milliseconds do not depend on the calendar's zone, so the UTC zone does
                // not change the stored value.
                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                long time =  calendar.getTimeInMillis();
                myRef.child(baseActivity.app.getrestaurant_id()+"/is_rst_typng").setValue(false);
                myRef.child(baseActivity.app.getrestaurant_id()+"/rst_act_tmpstmp").setValue(time);
                // On a cancelable dialog this goes through cancel() to dismiss(), which repeats
                // the flag and timestamp writes and also stores the view time locally.
                onBackPressed();

                break;

        }
    }
    private void sendmsgDetails()
    {
  try{
            // The name is rewritten on every send, so the node carries the current restaurant
            // name.
            myRef.child(baseActivity.app.getrestaurant_id()+"/name").setValue(baseActivity.app.getrestaurant_name());

            // push() creates a unique key that sorts by time, so messages keep their insertion
            // order. Role "R" marks messages sent by the restaurant.
            myRef.child(baseActivity.app.getrestaurant_id()+"/msg").push().setValue(new MsgDetails(baseActivity.app.getrestaurant_name(),et_chat.getText().toString().trim(),"R"), new DatabaseReference.CompletionListener() {
                @Override
                public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {

                    System.out.printf("databaseError@@"+databaseError);
                    // The input is cleared only after the server confirms the write. On failure
                    // the text stays for another try.
                    if (databaseError == null)
                    {
                        et_chat.setText("");
                        ib_sendChat.setVisibility(View.GONE);
                        myRef.child(baseActivity.app.getrestaurant_id()+"/is_rst_typng").setValue(false);

                    }
                    else
                    {
                        Crashlytics.getInstance().core.logException(databaseError.toException());
                    }
                }
            });
        }catch (Exception e){
            Crashlytics.getInstance().core.logException(e);
        }

    }
    private void getChatHistory(){

        linlaHeaderProgress.setVisibility(View.VISIBLE);
        myRef.child(baseActivity.app.getrestaurant_id()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {
                    if (dataSnapshot.getValue() != null) {
                        if (dataSnapshot.child("rst_act_tmpstmp").exists())
                        {
                            // Firebase returns whole numbers as Long, so this cast expects an
                            // integer value at rst_act_tmpstmp.
                            long resttimestamp = (long) dataSnapshot.child("rst_act_tmpstmp").getValue();
                            baseActivity.app.setlastChatViewTime(resttimestamp);

                        }
                        // Cleared before rebuilding, so the history is never appended twice to the
                        // list.
                        chatDetailses.clear();
                        String previousDay=null;
                        for (DataSnapshot detailSnapshot : dataSnapshot.child("msg").getChildren()) {
                            // Every message node is expected to carry message, role, timestamp and
                            // name. getValue() is null for an absent child.
                            String mesg=detailSnapshot.child("message").getValue().toString();
                            String role=detailSnapshot.child("role").getValue().toString();
                            long time=(long)detailSnapshot.child("timestamp").getValue();
                            String name=detailSnapshot.child("name").getValue().toString();

                            Date netDate = (new Date(time));
                            // Formatted in the device time zone, so the day labels follow local
                            // days. formatToYesterdayOrToday parses this same pattern back.
                            SimpleDateFormat sdf=new SimpleDateFormat("MMM d, yyyy", Locale.ENGLISH);
                            sdf.setTimeZone(TimeZone.getDefault());
                            String dateTostring=sdf.format(netDate);


                            String tag = formatToYesterdayOrToday(dateTostring);

                            // only the first message of each day carries the day header
                            String day=null;
                             if (previousDay == null || !previousDay.equalsIgnoreCase(tag)) {
                                day = tag;
                                previousDay = tag;
                            }

                            chatDetailses.add(new ChatDetails(mesg,time,role,name,day));

                        }

                        if (rv_list != null) {
                            for (int i = 0; i <chatDetailses.size() ; i++) {


                                // chatScrollPosition ends as one past the index of the last
                                // message older than the last view time. For example, if the view
                                // time falls between indexes 2 and 3, it becomes 3 and the list
                                // scrolls to index 2. If no message is older, it keeps its
                                // previous value.
                                if (baseActivity.app.getlastChatViewTime() >  chatDetailses.get(i).getTimestamp()) {

                                    chatScrollPosition = (i + 1);

                                }

                            }
                            mLayoutManager.scrollToPosition(chatScrollPosition - 1);
                            System.out.println("!!@ chatScrollPositionend=======" + chatScrollPosition);
                        }


                        linlaHeaderProgress.setVisibility(View.GONE);


                        chatDitailsAdapter.notifyDataSetChanged();

                    } else if (dataSnapshot.getValue() == null) {

                        linlaHeaderProgress.setVisibility(View.GONE);
                    }
                }catch (ParseException e){
                    Crashlytics.getInstance().core.logException(e);
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                Crashlytics.getInstance().core.logException(error.toException());
            }
        });
    }
    private void getChatdetails() {

       linlaHeaderProgress.setVisibility(View.VISIBLE);
             // With limitToLast(1), attaching first delivers the current last message once, and
             // then each message added later.
             myRef.child(baseActivity.app.getrestaurant_id()+"/msg").limitToLast(1).addChildEventListener( new ChildEventListener() {

                  @Override
                  public void onChildAdded(DataSnapshot dataSnapshot, String previousChildKey) {
                      try {
                          String message = dataSnapshot.child("message").getValue().toString();
                          String role = dataSnapshot.child("role").getValue().toString();
                          long createdAt = (long) dataSnapshot.child("timestamp").getValue();
                          String name = dataSnapshot.child("name").getValue().toString();
                          Date netDate = (new Date(createdAt));
                          SimpleDateFormat sdf=new SimpleDateFormat("MMM d, yyyy", Locale.ENGLISH);
                          sdf.setTimeZone(TimeZone.getDefault());
                          String dateTostring=sdf.format(netDate);


                          String tag = formatToYesterdayOrToday(dateTostring);

                          // Live messages get a header only when their label differs from the
                          // previous live message's. tagf2fchat holds that last label and is kept
                          // separately from previousDay in getChatHistory. dismiss() does not
                          // reset it.
                          if (tagf2fchat == null) {
                              dayf2fchat = tag;
                              tagf2fchat = dayf2fchat;


                          } else if (tagf2fchat.equalsIgnoreCase(tag)) {
                              dayf2fchat = null;


                          } else {
                              tagf2fchat = tag;
                              dayf2fchat = tagf2fchat;


                          }

                          chatDetailses.add(new ChatDetails(message, createdAt, role, name,dayf2fchat));
                        // Unread messages are counted only while the chat is marked closed. The
                        // count is reset to 0 when the dialog is closed.
                        if(!baseActivity.app.getChatStatus()) {

                              chatcount=chatcount+1;
                              lisChat.onChathead(chatcount);
                              baseActivity.app.setchatUnreadCount(chatcount);
                          }

                      // the first callback delivers the already loaded last message, so it is not scrolled to
                      if (rv_list != null) {
                          // ischeck is false only on the first callback after creation or after
                          // dismiss().
                          if (ischeck) {
                              ischeck =true;
                          rv_list.smoothScrollToPosition((chatDetailses.size()+1));}else {
                              ischeck =true;
                          }

                    }
                      linlaHeaderProgress.setVisibility(View.GONE);
                          chatDitailsAdapter.notifyDataSetChanged();

                      }catch (ParseException e){}
                  }

                  @Override
                  public void onChildChanged(DataSnapshot dataSnapshot, String s) {
                  }

                  @Override
                  public void onChildRemoved(DataSnapshot dataSnapshot) {

                  }

                  @Override
                  public void onChildMoved(DataSnapshot dataSnapshot, String s) {

                  }

                  @Override
                  public void onCancelled(DatabaseError databaseError) {
                      linlaHeaderProgress.setVisibility(View.GONE);
                  }
              });

       }

    @Override
    public void dismiss() {
        // Stores the close time both locally and on the server, so the next history load scrolls
        // to the first message newer than this.
        ischeck = false;
        baseActivity.app.setChatStatus(false);
        chatcount=0;

    
        myRef.child(baseActivity.app.getrestaurant_id()+"/is_rst_typng").setValue(false);
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
         long time =  calendar.getTimeInMillis();
        baseActivity.app.setlastChatViewTime(time);
        myRef.child(baseActivity.app.getrestaurant_id()+"/rst_act_tmpstmp").setValue(time);
        super.dismiss();

    }
    /**
     * Persistent listener on is_fdjts_typng that shows or hides the other side's typing row.
     * INVISIBLE keeps the row's space in the layout.
     */
    private void isTyping()
    {
        myRef.child(baseActivity.app.getrestaurant_id()).child("is_fdjts_typng").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                try {
                    if (dataSnapshot.exists()) {
                        // The value must be a Boolean. Any other type throws here, and the
                        // exception is logged.
                        if ((boolean)dataSnapshot.getValue())
                            ll_typing.setVisibility(View.VISIBLE);
                        else
                            ll_typing.setVisibility(View.INVISIBLE);

                    }
                }
                catch (Exception e){
                    Crashlytics.getInstance().core.logException(e);

                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Crashlytics.getInstance().core.logException(databaseError.toException());

            }
        });
    }

    /**
     * Returns "Today " or "Yesterday " (each with a trailing space) when the date falls on the
     * current or previous local day. Otherwise it returns the input unchanged. The input must
     * match "MMM d, yyyy" in English, or a ParseException is thrown.
     */
    public String formatToYesterdayOrToday(String date) throws ParseException {
        Date dateTime = new SimpleDateFormat("MMM d, yyyy", Locale.ENGLISH).parse(date);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dateTime);
        Calendar today = Calendar.getInstance();
        Calendar yesterday = Calendar.getInstance();
        // The year is compared as well, so on the first day of a year "yesterday" still matches
        // the last day of the previous year.
        yesterday.add(Calendar.DATE, -1);
        if (calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && calendar.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {

            return "Today ";

        } else if (calendar.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR)
                && calendar.get(Calendar.DAY_OF_YEAR) == yesterday
                .get(Calendar.DAY_OF_YEAR)) {

            return "Yesterday ";

        } else {

            return date;
        }
    }
    /**
     * Writes the restaurant's typing flag 10 ms after the call.
     */
    private  void Istyping(boolean vale)
    {
        Handler handler =new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                myRef.child(baseActivity.app.getrestaurant_id()+"/is_rst_typng").setValue(vale);
            }
        }, 10);

    }}
