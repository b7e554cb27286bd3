/*
 * Shows a restaurant's name together with its address, email, fax and phone, read live from the
 * restaurant/<id> node of the Firebase Realtime Database. onCreate binds and styles the views and
 * then registers a value listener whose snapshots refill the fields each time the node changes.
 * Each field is written only when its child exists, so an absent child leaves the earlier text.
 * dismiss, reached either directly or through the back row, removes the listener before closing.
 */
package com.lannevo.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.lannevo.restaurant.BaseActivity;
import com.lannevo.restaurant.R;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

    public class DialogRestaurentProfile extends BaseDialog implements View.OnClickListener{

    private BaseActivity baseActivity;
    private TextView tvMenuItemName, tvEmail,tvEmailvalue,tvAdress,tvAdressvalue,tvPhonenumberValue,tvPhonenumber,tvfax,tvfaxValue;
    /**
     * Fax_no and ext start empty so that the fax line can be joined before both parts have been
     * seen.
     */
    private String restaurant_id, restaurant_name,Fax_no="",ext="";
    private DatabaseReference fbd;
    private ValueEventListener profileListener;
    private LinearLayout llback;
    private boolean TimeClickStatus=false;
    /**
     * Only stores its arguments, and the views and the listener are set up in onCreate.
     */
    public DialogRestaurentProfile(BaseActivity baseActivity, String restaurant_name, String restaurant_id) {

        super(baseActivity);
        this.baseActivity = baseActivity;
        this.restaurant_name = restaurant_name;
        this.restaurant_id = restaurant_id;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_restaurentprofile);
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        setContentView(R.layout.dialog_restaurentprofile);
        tvfaxValue        = findViewById(R.id.tvfaxValue);
        tvfax             = findViewById(R.id.tvfax);
        tvMenuItemName    = findViewById(R.id.tvMenuItemName);
        tvEmail           = findViewById(R.id.tvEmail);
        tvEmailvalue      = findViewById(R.id.tvEmailvalue);
        tvAdress          = findViewById(R.id.tvAdress);
        tvAdressvalue     = findViewById(R.id.tvAdressvalue);
        tvPhonenumberValue= findViewById(R.id.tvPhonenumberValue);
        tvPhonenumber     = findViewById(R.id.tvPhonenumber);
        llback            = findViewById(R.id.llback);
        llback.setOnClickListener(this);

        tvMenuItemName.setTypeface(baseActivity.getOpensansBold());
        tvEmail.setTypeface(baseActivity.getOpensansBold());
        tvEmailvalue.setTypeface(baseActivity.getOpensansRegular());
        tvAdress.setTypeface(baseActivity.getOpensansBold());
        tvAdressvalue.setTypeface(baseActivity.getOpensansRegular());
        tvPhonenumberValue.setTypeface(baseActivity.getOpensansRegular());
        tvPhonenumber.setTypeface(baseActivity.getOpensansBold());
        tvfaxValue.setTypeface(baseActivity.getOpensansRegular());
        tvfax.setTypeface(baseActivity.getOpensansBold());

        tvMenuItemName.setText(restaurant_name);
        fbd = FirebaseDatabase.getInstance().getReference("restaurant/" + restaurant_id);
        // Every snapshot of the node runs this method again. Any exception, such as a value that
        // is not a string, is logged and stops filling the fields that come after it.
        profileListener = fbd.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {
                    System.out.println("!!==@@!!!!"+dataSnapshot);
                    if(dataSnapshot.child("address").exists()){
                        // Each child is checked with exists() before getValue() is called, so a
                        // missing child skips its field instead of failing on a null value.
                        tvAdressvalue.setText(dataSnapshot.child("address").getValue().toString());
                    }if(dataSnapshot.child("email").exists()){
                        tvEmailvalue.setText(dataSnapshot.child("email").getValue().toString());
                    }  if(dataSnapshot.child("comm_fax").exists()){

                        // Fax_no and ext are fields, so a part missing from a later snapshot keeps
                        // its earlier value. A part never seen is empty.
                        if(dataSnapshot.child("comm_fax").child("no").exists()){
                            Fax_no = dataSnapshot.child("comm_fax").child("no").getValue().toString();
                        }   if(dataSnapshot.child("comm_fax").child("ext").exists()){
                            ext = dataSnapshot.child("comm_fax").child("ext").getValue().toString();
                        }
                        // The extension comes first and the number after it with no separator, so
                        // "12" and "5550100" are shown as "125550100".
                        tvfaxValue.setText(ext+Fax_no);
                    }if(dataSnapshot.child("contact_ph").exists()){

                        if(dataSnapshot.child("contact_ph").child("no").exists()){
                            String no = dataSnapshot.child("contact_ph").child("no").getValue().toString();

                            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();

                            // Android's PhoneNumberUtils reformats the raw stored number for
                            // display before the extension is put in front of it.
                            String Phonenumber =PhoneNumberUtils.formatNumber(no);

                            // An absent contact_ph/ext leaves the number without a prefix.
                            String ext = dataSnapshot.child("contact_ph").child("ext").exists() ? dataSnapshot.child("contact_ph").child("ext").getValue().toString() : "";
                            tvPhonenumberValue.setText(ext+Phonenumber);

                        }
                    }
                } catch (Exception e) {
                    Crashlytics.getInstance().core.logException(e);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A cancelled read is only logged, and the fields keep whatever text they had
                // before.
                Crashlytics.getInstance().core.logException(databaseError.toException());
            }
        });
        }

        @Override
        public void dismiss() {
        // Detaching here stops later snapshots from writing into a dialog that has been closed.
        fbd.removeEventListener(profileListener);
        super.dismiss();
        }

        @Override
        public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            // The back row uses the overridden dismiss, so the listener is removed as well.
            case R.id.llback:
                dismiss();
                break;
        }
    }

}
