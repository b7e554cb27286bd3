/*
 * Builds and shows a modal AlertDialog from settings gathered in a fluent Builder, then passes
 * button taps on to registered ICustomAlert listeners. The flow is: settings go into Builder,
 * build() wraps it, listeners are added with addApiCallback, and showAlert creates and shows the
 * dialog. Each tap posts one message per listener to the main looper, so listeners run after the
 * click handler returns, in the HashSet's iteration order. The ok and cancel buttons pass the
 * alert id, while the request button passes the permissions array.
 */
package com.lannevo.alert;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import java.util.HashSet;

public class CustomAlertBuilder {

    /**
     * Replaced by a new AlertDialog.Builder on each showAlert call, so every call shows a separate
     * dialog.
     */
    AlertDialog.Builder alertBuilder;
    private Context context;
    private Builder builder;
    protected HashSet<ICustomAlert> callbacks;
    /**
     * Only the context is copied. Title, message, labels, id and permissions are read from the
     * builder when showAlert runs, so later changes to the builder still take effect.
     */
    public CustomAlertBuilder(Builder builder) {
        this.context = builder.context;
        this.builder = builder;
        this.callbacks = new HashSet<>();
    }

    /**
     * Null is ignored, and a listener equal to one already present is not added again. The
     * unchecked cast lets a subclass chain the call with its own type. Assigning the result to the
     * wrong subclass fails with ClassCastException at the call site.
     */
    public synchronized <T extends CustomAlertBuilder> T addApiCallback(ICustomAlert callback) {
        // register for callbacks if call back is not null
        if(callback!=null) {
            callbacks.add(callback);
        }
        return (T) this;
    }

    public void showAlert(){

        // Without a context no dialog can be built, so only a console line is printed and no
        // listener is called.
        if(context!=null) {
            alertBuilder = new AlertDialog.Builder(builder.context);
            if(builder.title!=null) {
                alertBuilder.setTitle(builder.title);
            }
            if (builder.message != null) {
                alertBuilder.setMessage(builder.message);
            }

            if (builder.ok!= null) {
                alertBuilder.setPositiveButton(builder.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        // Each listener gets its own posted Runnable that captures that listener.
                        // Messages already posted therefore still run even if cleanUpResource
                        // clears the set afterwards.
                        for (final ICustomAlert callback : callbacks) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onOkClickedalert(builder.alertid);
                                }
                            });
                        }
                    }
                });
            }
            if (builder.cancel!= null) {
                alertBuilder.setNegativeButton(builder.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        for (final ICustomAlert callback : callbacks) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onCancelClickedalert(builder.alertid);
                                }
                            });
                        }
                    }
                });
            }
            // This button is set after the ok button. When both labels are given, the request
            // label and its listener take the dialog's single positive button.
            if (builder.request!= null) {
                alertBuilder.setPositiveButton(builder.request, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        for (final ICustomAlert callback : callbacks) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Passes the permissions array as stored, which is null if
                                    // Builder.permissions was never called.
                                    callback.requestAfterExplanation(builder.permissions);
                                }
                            });
                        }
                    }
                });
            }

            Dialog dialog =alertBuilder.create();
            // Touches outside the dialog no longer dismiss it. The back key can still cancel it,
            // because setCancelable is left at its default, and that path calls no listener.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
        else{
            System.out.println("alert sysout");
        }

    }



    /**
     * Drops every listener, so later taps reach no one. Runnables that were already posted still
     * run.
     */
    public void cleanUpResource(){
        callbacks.clear();
    }


    /**
     * Each fluent setter stores one value and returns this. Labels left unset are null and skip
     * their button, and an alert id that is never set is 0.
     */
    public static class Builder {
        private Context context;
        private String message;
        private String title;
        private int alertid;
        private String ok;
        private String cancel;
        private String request;
        private String permissionName;
        private String[] permissions;
        protected HashSet<ICustomAlert> callbacks;

        public Builder() {
        }

        public  Builder context(Context context) {
            this.context = context;
            return this;
        }
        public  Builder message(String message) {
            this.message = message;
            return this;
        }
        public  Builder title(String title) {
            this.title = title;
            return this;
        }
        public  Builder setAlertId(int alertid) {
            this.alertid = alertid;
            return this;
        }
        public  Builder ok(String ok) {
            this.ok = ok;
            return this;
        }
        public  Builder cancel(String cancel) {
            this.cancel = cancel;
            return this;
        }
        public  Builder request(String request) {
            this.request = request;
            return this;
        }
        public  Builder permissionName(String permissionName) {
            this.permissionName = permissionName;
            return this;
        }
        public  Builder permissions(String[] permissions) {
            this.permissions = permissions;
            return this;
        }
        public CustomAlertBuilder build(){
            return new CustomAlertBuilder(this);
        }

    }

}
