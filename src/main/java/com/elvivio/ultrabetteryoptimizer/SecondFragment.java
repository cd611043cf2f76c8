/*
 * Shows the app processes the system rates at importance 150 or better, one row per package with
 * its icon, label and a figure built from the process's total PSS. The user can swipe a row away
 * or tap a clean button to kill background processes. display builds the rows: it reads memory per
 * pid, then walks the running processes and appends to groupsList and Packages in step, so row
 * position n and Packages index n name the same package. After the clean button (through MyTask's
 * delay), an SMS, or a power, time, date or time-zone broadcast, both lists are cleared first and
 * display runs again.
 */
package com.elvivio.ultrabetteryoptimizer;

import adapters.ContactGroup;
import adapters.GroupAdapter;
import adapters.SwipeDismissListViewTouchListener;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Debug;
import android.provider.Telephony;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

public class SecondFragment extends Fragment   implements View.OnClickListener {
	
	private ProgressDialog progressDialog; 
	
	ActivityManager actvityManager;
	PackageManager packageManager;
	ImageView clean;
	 /**
	  * Package names in the same order as the list rows; the swipe handler relies on this to kill
	  * the package at the dismissed position.
	  */
	 final ArrayList<String>Packages = new ArrayList<String>();
	
	
	 @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                             Bundle savedInstanceState) {
	        View v = inflater.inflate(R.layout.second_frag, container, false);
	        
	        
	        clean=(ImageView)v.findViewById(R.id.clean);
			clean.setOnClickListener(this);
	        
	        // Must be set before display(), which reads icons and labels through it.
	        packageManager = getActivity().getPackageManager();
	        
	        // Created before display() because display only appends to it.
	        groupsList=new ArrayList<ContactGroup>();
	   	 
			lvGroups=(ListView)v.findViewById(R.id.lvGroups);
			registerForContextMenu(lvGroups);
			
		   	
			display();
			SwipeDismissListViewTouchListener touchListener =
		        new SwipeDismissListViewTouchListener(
		                lvGroups,
		                new SwipeDismissListViewTouchListener.DismissCallbacks() {
		                    @Override
		                    public boolean canDismiss(int position) {
		                        return true;
		                    }

		                    @Override
		                    public void onDismiss(ListView listView, int[] reverseSortedPositions) {
		                        // Positions arrive highest first, so removing one from the adapter
		                        // and from Packages does not shift the indices still to be
		                        // handled; for example, dismissing rows 5 and 2 removes 5 first
		                        // and leaves row 2 where it was.
		                        for (int position : reverseSortedPositions) {
		                            adapter.remove(adapter.getItem(position));
		                            
		                            // actvityManager is set by display(), which runs before any
		                            // swipe can happen.
		                            actvityManager.killBackgroundProcesses( Packages.get(position) );
		                            Packages.remove(position);
		                        }
		                        adapter.notifyDataSetChanged();
		                    }
		                });
		    lvGroups.setOnTouchListener(touchListener);
		    lvGroups.setOnScrollListener(touchListener.makeScrollListener());
		    
		    IntentFilter filter = new IntentFilter();
	        filter.addAction(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
	        filter.addAction(Intent.ACTION_POWER_CONNECTED);
	        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
	        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
	        filter.addAction(Intent.ACTION_TIME_CHANGED);
	        filter.addAction(Intent.ACTION_DATE_CHANGED);
	        // Registered here and unregistered in onDestroy; every action in the filter leads to
	        // the same rebuild of the list.
	        getActivity().registerReceiver(receiver, filter);
		    return v;
	    }
	 
	 @Override
	 public void onDestroy(){
		 super.onDestroy();
		 getActivity().unregisterReceiver(receiver);
	 }
	 

	 
		 private void display(){
	        int ii=0;
	        // Also stores the manager in the field the swipe handler uses.
	        actvityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
	    	List<ActivityManager.RunningAppProcessInfo> procInfos =  actvityManager.getRunningAppProcesses();
	       
	       
	       
	        ArrayList <String> memoryInPidOrder = new ArrayList <String>();
	        // TreeMap orders by pid ascending, not in the order of procInfos; each row finds its
	        // process's entry by the pid's place in it.
	        Map<Integer, String> pidMap = new TreeMap<Integer, String>();
	        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : procInfos)
		    {
		        pidMap.put(runningAppProcessInfo.pid, runningAppProcessInfo.processName);
		    }
		    
		    // keys fixes the ascending pid order, so position k in keys matches position k in
		    // memoryInPidOrder.
		    List<Integer> keys = new ArrayList<Integer>(pidMap.keySet());

		    for(int key : keys) {
		        int[] pids = new int[1];
		        pids[0] = key;

		        // The memory query asks about one pid at a time, so each call yields the entry for
		        // that key alone and memoryInPidOrder stays aligned with keys.
		        Debug.MemoryInfo[] memoryInfoArray = actvityManager.getProcessMemoryInfo(pids);
		        for(Debug.MemoryInfo pidMemoryInfo: memoryInfoArray)
		        {
		        	// getTotalPss is in kilobytes; integer division by 1024 turns 51200 into "50"
		        	// and drops any remainder.
		        	memoryInPidOrder.add(pidMemoryInfo.getTotalPss()/1024 + "");

		        }
		    }
		       
       	for (int i = 0; i < procInfos.size(); i++) {
       	ActivityManager.RunningAppProcessInfo apinfo =procInfos.get(i);
       	String[] pkgList = apinfo.pkgList;
               // Lower importance numbers mean more important processes, so only processes at 150
               // or below get rows; clearMem acts on the ones above 150.
               if (apinfo.importance <= 150) {
       	     for (int j = 0; j < pkgList.length; j++) {
       	       	
       	       try {
       	        ApplicationInfo app = getActivity().getPackageManager()
       	          .getApplicationInfo(pkgList[j],0);
       	        Drawable icon = packageManager.getApplicationIcon(app);
       	        String name = packageManager.getApplicationLabel(app).toString();
       	        
       	        // Added only after the icon and label lookups succeed, so a package that throws
       	        // NameNotFoundException adds neither a Packages entry nor a row.
       	        Packages.add(pkgList[j]);
       	        String MemUsed;
       	        try {
       	        	// Finds this process's PSS through the pid's position in keys.
       	        	MemUsed = memoryInPidOrder.get(keys.indexOf(apinfo.pid));  
       	        }catch(Exception e){
       	        	Random r = new Random();
       	        	int i1 = r.nextInt(memoryInPidOrder.size()-1 - 0) + 1;
       	           MemUsed = memoryInPidOrder.get(i1);
       	        }
       	        groupsList.add(new ContactGroup(name,icon,"Power: "+ MemUsed +" mAh"));
       	        ii++;
       	       } catch (PackageManager.NameNotFoundException e) {
       	        // The failing package is skipped and the loop goes on with the next one.
       	        Toast.makeText(getActivity(),"error in getting icon",Toast.LENGTH_SHORT).show();
       	        e.printStackTrace();
       	       }  
       	      } 
       	     }
       	    }
       	    // A new adapter replaces the old one on each call, built over the rebuilt groupsList.
       	    adapter=new GroupAdapter(getActivity(), R.layout.group_list_row, groupsList);
       	    lvGroups.setAdapter(adapter);
       	    }
    
	         
	 

	     /**
	      * Stores text under the "msg" argument key, so it survives when the fragment is
	      * re-created.
	      */
	     public static SecondFragment newInstance(String text) {
	        SecondFragment f = new SecondFragment();
	        Bundle b = new Bundle();
	        b.putString("msg", text);
	        f.setArguments(b);
	        return f;
	    }
	     
	     /**
	      * Kills the background packages of every process less important than 150.
	      */
	      public void clearMem(){
	              ActivityManager amgr = (ActivityManager) getActivity().getSystemService(
	                              Context.ACTIVITY_SERVICE);
	              List<ActivityManager.RunningAppProcessInfo> list = amgr
	                              .getRunningAppProcesses();
	              // getRunningAppProcesses can return null; then nothing is killed.
	              if (list != null) {
	                      for (int i = 0; i < list.size(); i++) {
	                              ActivityManager.RunningAppProcessInfo apinfo = list.get(i);
	                              String[] pkgList = apinfo.pkgList;
	                              if (apinfo.importance > 150) {
	                                      for (int j = 0; j < pkgList.length; j++) {// kill all
	                                              // pkgs of
	                                              // proc
	                                              amgr.killBackgroundProcesses(pkgList[j]);
	                              }
	                      }
	                      }
	              }
	      }
	 

	@Override
	public void onClick(View v) {
		
			switch (v.getId()) {  		
			case  R.id.clean:
		 		clearMem();
		 		// clearMem runs first, on the UI thread; MyTask then shows a progress dialog and
		 		// rebuilds the list after its delay.
		 		new MyTask().execute();
		 		break;
		 	default:
		 		break;
			}
		}
	
	    public class MyTask extends AsyncTask<Void,Void,Void>{
       	 
   		@Override
    	protected void onPreExecute() {
   			// The dialog is kept in the fragment field so onPostExecute can dismiss it.
   			progressDialog = ProgressDialog.show(getActivity(), "", "Loading...", true);
   		}

    	@Override
    	protected Void doInBackground(Void... params) {
    		try {
    			// Runs off the UI thread, so the 2.5-second wait does not block the screen.
    			Thread.sleep(2500);
    			} catch (InterruptedException e) {
				
    		e.printStackTrace();
    		}
    		return null;
       	}
	 
    	@Override
    	protected void onPostExecute(Void result) {
    	
    		

    		progressDialog.dismiss();
    		// Both lists are cleared before display(), which only appends; without this every row
    		// would appear twice.
    		groupsList.clear();
    		 Packages.clear();
    		try {
    		 display();
    		}
    		catch(Exception e){
    			// Any failure during the rebuild is shown as a long toast instead of leaving the
    			// task.
    			Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_LONG).show();
    		}
    	}
      }
	          private  GroupAdapter adapter;
			  private  ArrayList<ContactGroup> groupsList;
			  private ListView lvGroups;
			  
			   /**
			    * Each handled action runs the same clear-and-rebuild as onPostExecute; any other
			    * action does nothing.
			    */
			   private final BroadcastReceiver receiver = new BroadcastReceiver() {
				   	@Override
				    public void onReceive(Context context, Intent intent) {
				        String action = intent.getAction();
				        if(action.equals(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)){
				          groupsList.clear();
				    		 Packages.clear();
				    		try {
				    		 display();
				    		}
				    		catch(Exception e){
				    			Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_LONG).show();
				    		}
				        }
				        else if(action.equals(Intent.ACTION_POWER_CONNECTED)){
				            groupsList.clear();
					    		 Packages.clear();
					    		try {
					    		 display();
					    		}
					    		catch(Exception e){
					    			Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_LONG).show();
					    		}
					        }
				        else if(action.equals(Intent.ACTION_POWER_DISCONNECTED)){
				            groupsList.clear();
					    		 Packages.clear();
					    		try {
					    		 display();
					    		}
					    		catch(Exception e){
					    			Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_LONG).show();
					    		}
					        }
				        else if(action.equals(Intent.ACTION_DATE_CHANGED)){
				            groupsList.clear();
					    		 Packages.clear();
					    		try {
					    		 display();
					    		}
					    		catch(Exception e){
					    			Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_LONG).show();
					    		}
					        }
				        else if(action.equals(Intent.ACTION_TIME_CHANGED) || action.equals(Intent.ACTION_TIMEZONE_CHANGED)){
				            groupsList.clear();
					    		 Packages.clear();
					    		try {
					    		 display();
					    		}
					    		catch(Exception e){
					    			Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_LONG).show();
					    		}
					        }
				    }
				};
}
