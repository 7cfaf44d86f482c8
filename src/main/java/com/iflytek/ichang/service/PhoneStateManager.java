/*
 * Process-wide hub for call state. register starts a TelephonyManager listener; its callbacks and
 * the call intents forwarded by AppService both go through dispatchCallState, which records the
 * state and tells every observer. PlayBackService observes the hub to pause playback, and
 * AppService calls register and unregister alongside its own receiver.
 */
package com.iflytek.ichang.service;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.iflytek.ichang.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class PhoneStateManager {

	private TelephonyManager telephonyManager;
	/**
	 * Last dispatched state; it is written on each dispatch but not read in this class.
	 */
	private CallState callState=CallState.call_idle;
	
	private PhoneStateManager(){}
	private static PhoneStateManager instance;
	public static PhoneStateManager getInstance(){
		if(instance==null){
			synchronized (PhoneStateManager.class) {
				if (instance == null) {
					instance = new PhoneStateManager();
				}
			}
		}
		return instance;
	}

	private PhoneStateListener phoneListener=new PhoneStateCallback(this);
	
	/**
	 * Adds the two call actions to the caller's filter, so it must run before that filter is
	 * registered; any earlier TelephonyManager listener is stopped first, so repeated calls leave
	 * only one listener.
	 */
	public final  void register(Context context,IntentFilter filter){
		filter.addAction("android.intent.action.PHONE_STATE");
		filter.addAction("android.intent.action.NEW_OUTGOING_CALL");
		if(telephonyManager!=null){
			telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		}
		telephonyManager=(TelephonyManager)context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);  
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
	}
	
	public final void unregister(){
		if(telephonyManager!=null){
			telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		}
	}
	
	private List<PhoneStateObserver> observers=new ArrayList<PhoneStateObserver>();
	/**
	 * Adding the same observer twice has no effect.
	 */
	public final void addObserver(PhoneStateObserver observer){
		synchronized (observers) {
			if(!observers.contains(observer)){
				observers.add(observer);
			}
		}
	}
	
	public final void removeObserver(PhoneStateObserver observer){
		synchronized (observers) {
			if(observer!=null)
				observers.remove(observer);
		}
	}
	
	void dispatchCallState(CallState state){
		callState=state;
		LogUtils.info("PhoneState:"+ state.toString());
		synchronized (observers) {		
			// Observers run on the dispatching thread while the lock is held; one that adds or
			// removes observers from inside its callback changes the list mid-iteration and
			// triggers ConcurrentModificationException.
			for(PhoneStateObserver observer:observers){
				observer.onCallStateChanged(state);
			}
		}
	}
	
	protected final void onIntentReceived(Intent intent) {
		final String action=intent.getAction();		
		// An outgoing call gives call_out, and PHONE_STATE gives the generic call_state, because
		// the exact ringing, off-hook or idle state reaches observers through PhoneStateCallback;
		// other actions are ignored.
		if(action.equals("android.intent.action.NEW_OUTGOING_CALL")){			
			dispatchCallState(CallState.call_out);			
		}else if(action.equals("android.intent.action.PHONE_STATE")){ //振铃，接通，挂机
			dispatchCallState(CallState.call_state);
		}
	}
}
