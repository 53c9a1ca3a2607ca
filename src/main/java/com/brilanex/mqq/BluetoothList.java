/*
 * Lists Bluetooth devices for one JS callback. listDevices reports each bonded device, then starts
 * discovery, and mReceiver reports each unbonded device found. Each device goes out as its own
 * fireMessage(callbackId, {name,address}, 1) on the UI thread and is also appended to devices. The
 * end of discovery, or a missing adapter, sends payload 0 instead. listDevices registers
 * mReceiver, and unreceiver unregisters it.
 */
package com.brilanex.mqq;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BluetoothList {
	BluetoothAdapter mBtAdapter;
	String callbackId;
	/**
	 * Shared by listDevices and mReceiver. The array listDevices returns is this same object, so
	 * it keeps growing as discovery finds more devices.
	 */
	JSONArray devices;
	CodingoneActivity cxt;
	CodingoneWebView web;
	public BluetoothList(CodingoneActivity cxt,CodingoneWebView webView,String callbackId){
		this.cxt=cxt;
		this.web=webView;
		this.callbackId=callbackId;
		devices = new JSONArray();
		cxt.blist=this;		
	}

	public JSONArray listDevices() {
		try {
			mBtAdapter = BluetoothAdapter.getDefaultAdapter();
			// The method does not wait for the user's answer to the enable request and carries on
			// at once.
			if(mBtAdapter != null && !mBtAdapter.isEnabled()){
				Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
				cxt.startActivityForResult(enableIntent, 9941);
			}	
			
			
			IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);  
			cxt.registerReceiver(mReceiver, filter);
			
			IntentFilter filter2 = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);  
			// Both filters route to the same mReceiver, which tells the actions apart by intent
			// action.
			cxt.registerReceiver(mReceiver, filter2);  			
			
			
			// The receiver is already registered at this point. With no adapter, the caller gets
			// payload 0 and a null return instead of devices.
			if (mBtAdapter == null) {
				cxt.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final String res = "CodingOne.fireMessage('" + callbackId + "',0,1)";
                        web.exeRawJavaScript(res);
                    }
                });
				return null;
			}else{
				
				Set<BluetoothDevice> pairedDevices = mBtAdapter.getBondedDevices();
				if (pairedDevices.size() > 0) {
					for (BluetoothDevice device : pairedDevices) {
						JSONObject jobj = new JSONObject();
						jobj.put("name",device.getName());
						jobj.put("address",device.getAddress());
						String res = jobj.toString();
						devices.put(jobj);
						
						cxt.runOnUiThread(new Runnable() {
		                    @Override
		                    public void run() {
		                        // res is captured per iteration, so each posted Runnable sends its
		                        // own device.
		                        String res2 = "CodingOne.fireMessage('" + callbackId + "'," + res + ",1)";
		                        web.exeRawJavaScript(res2);
		                    }
		                });
					}
				}
				
		        // Cancels any scan in progress so that startDiscovery begins a fresh one.
		        if (mBtAdapter.isDiscovering()) {
		            mBtAdapter.cancelDiscovery();
		        }

		        mBtAdapter.startDiscovery();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return devices;	 
}
	
	
	 private final BroadcastReceiver mReceiver = new BroadcastReceiver() {    
	        @Override  
	        public void onReceive(Context context, Intent intent) {    
	            String action = intent.getAction();  
	           
	            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
	            	 BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
	                
	                 // Bonded devices are skipped here because listDevices has already reported
	                 // them.
	                 if (device.getBondState() != BluetoothDevice.BOND_BONDED) { 
	                	 try {
	                		JSONObject jobj = new JSONObject();
							jobj.put("name",device.getName());
							jobj.put("address",device.getAddress());
							final String res = jobj.toString();
							devices.put(jobj);
							
							cxt.runOnUiThread(new Runnable() {
			                    @Override
			                    public void run() {
			                        String res2 = "CodingOne.fireMessage('" + callbackId + "'," + res + ",1)";
			                        web.exeRawJavaScript(res2);
			                    }
			                });
						} catch (JSONException e) {
							e.printStackTrace();
						}

	                 }   
	                                   
	            }else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {   
	            	cxt.runOnUiThread(new Runnable() {
	                    @Override
	                    public void run() {
	                        // Payload 0 tells the JS side the list is complete.
	                        final String res = "CodingOne.fireMessage('" + callbackId + "',0,1)";
	                        web.exeRawJavaScript(res);
	                    }
	                });
	            	mBtAdapter.cancelDiscovery();  
	            	
	            } 
	          
	        }    
	    };  
	    
	    
	    /**
	     * Removes mReceiver for both actions. Android throws IllegalArgumentException if it is not
	     * registered, so call this only after listDevices has run.
	     */
	    public void unreceiver(){
	    	cxt.unregisterReceiver(mReceiver);  
	    }
	

}
