/*
 * Shows battery level, temperature and voltage from battery-change broadcasts, and animates a
 * point graph drawn onto a mutable copy of a background image. onCreateView sets up the bitmap,
 * canvas, paint and scale, and registers the receiver. onResume starts a self-reposting Runnable
 * that adds one point per 200 ms tick from the stored values, and onPause, onStop and onDestroy
 * cancel it. The count, lastPointY and canvas fields carry the graph state from tick to tick, and
 * the bitmap is reloaded after each pass.
 */
package com.elvivio.ultrabetteryoptimizer;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvivio.ultrabetteryoptimizer.receivers.AlaramManager;

import java.text.DecimalFormat;

@SuppressLint("NewApi")
public class FirstFragment extends Fragment{
	TextView txtBatteryStatus; 
	TextView txtTemperatureStatus;
	TextView txtVoltageStatus;
	Intent intent = new Intent();
	int[] valueArray;
	TextView txtStatus;
	/**
	 * count runs from 0 to 20. Values 0 to 9 each draw one point, 10 to 19 only redisplay the
	 * bitmap, and 20 resets the graph and wraps back to 0.
	 */
	int count=0;
	ImageView relGraph;
	double lastPointY;
	double baselineY;
	Bitmap bitmapGraph;
	Canvas canvas;
	Paint paint;
	int graphWidth, graphHeight;
	Handler handler = new Handler();
	Runnable graphRunnable;
	private ActivityManager.MemoryInfo mi;
	private ActivityManager myActivityManager;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View v = inflater.inflate(R.layout.first_frag, container, false);
		txtBatteryStatus = (TextView)v.findViewById(R.id.txt_batteryStatus);

		txtTemperatureStatus = (TextView)v.findViewById(R.id.txt_temperatureStatus);

		txtVoltageStatus = (TextView)v.findViewById(R.id.txt_VoltageStatus);
		
		relGraph = (ImageView) v.findViewById(R.id.rel_graph);
		
		bitmapGraph = BitmapFactory. decodeResource(getResources(), R.drawable.graph) ;
		// Bitmaps decoded from resources are immutable and a Canvas needs a mutable bitmap, so the
		// image is copied as ARGB_8888 with the mutable flag set before anything is drawn on it.
		bitmapGraph = bitmapGraph.copy(Bitmap.Config.ARGB_8888, true);
		
		txtStatus = (TextView) v.findViewById(R.id.txt_Mode);
		
		// The image is split into 12 columns and 120 vertical steps. For a 600×480 image,
		// graphWidth is 50 and graphHeight is 4, so the points land at x = 100, 150 … 550.
		graphWidth = bitmapGraph.getWidth()/12;
		graphHeight = bitmapGraph.getHeight()/120;
		
		paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		
		canvas = new Canvas(bitmapGraph);
		
		// baselineY lies five steps above the bottom (480 - 4*5 = 460 in that example).
		// lastPointY holds the y of the previous point, so the first line starts from the baseline
		// at column 1.
		lastPointY = bitmapGraph.getHeight() - graphHeight *5;
		baselineY =	bitmapGraph.getHeight() - graphHeight *5;
		PreferenceData.setThreadCheck(getActivity(), true);
		
        AlaramManager.scheduleSilentAlarm(getActivity(), 1000L);
		// This is unregistered in onDestroy. ACTION_BATTERY_CHANGED is a sticky broadcast, so the
		// receiver gets the current battery state at once instead of waiting for the next change.
		getActivity().registerReceiver(batteryInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		
		return v;
	}
	
	public static FirstFragment newInstance(String text) {
		 
		FirstFragment f = new FirstFragment();
		Bundle b = new Bundle();
		b.putString("msg", text);
 
		f.setArguments(b);
 
		return f;
	}
	
	 private BroadcastReceiver batteryInfoReceiver = new BroadcastReceiver(){
			@Override
	        public void onReceive(Context context, Intent intent) 
	        {
			 int level = intent.getIntExtra("level", 0);
             int temp = intent.getIntExtra("temperature",0);
             int voltage = intent.getIntExtra("voltage",0);          
             // Voltage arrives in millivolts. A value of 4123 becomes 4.123, which the "#.##"
             // pattern prints as 4.12.
             float volts = voltage/1000f;
             
             txtBatteryStatus.setText(level + "%");    		 
    		 // Temperature arrives in tenths of a degree; 300 becomes 30.
    		 txtTemperatureStatus.setText((temp/10) + "\u00B0C");  
    		 txtVoltageStatus.setText(new DecimalFormat("#.##").format(volts) + " Volt");
	        }
	 };
	 // Draws one graph point per tick and reposts itself; the graph is reset after 20 ticks
	 void thread()
	 {
		// A new Runnable is made on every call and stored before it is posted. The field therefore
		// always names the one pending callback, which is what removeCallbacks cancels.
		graphRunnable = new Runnable() {
		  @Override
		  public void run() {
			  if(count==0)
			  {
				  // The values are read only at count 0 and reused for counts 1 to 9. The array
				  // must hold at least 10 entries, and a change to the stored values appears only
				  // on the next pass.
				  valueArray = PreferenceData.getValues(getActivity());
				  paint.setColor(Color.parseColor("#3984f9"));
				  // Each point is a blue circle of radius 5 at column count+2, joined by a red
				  // line from the previous point one column to the left. With baselineY 460,
				  // graphHeight 4 and a value of 20, the point sits at y = 460 - 80 = 380.
				  canvas.drawCircle(graphWidth*2, (float) baselineY - graphHeight *valueArray[0], 5, paint);
				  paint.setColor(Color.RED);
				  canvas.drawLine(graphWidth*1,(float) lastPointY, graphWidth*2,(float) baselineY - graphHeight *valueArray[0], paint);
				  lastPointY = baselineY - graphHeight *valueArray[0];
			  }
			  else if(count==1)
			  {
				  paint.setColor(Color.parseColor("#3984f9"));
				  canvas.drawCircle(graphWidth*3, (float) baselineY - graphHeight *valueArray[1], 5, paint);
				  paint.setColor(Color.RED);
				  canvas.drawLine(graphWidth*2,(float) lastPointY, graphWidth*3,(float) baselineY - graphHeight *valueArray[1], paint);
				  lastPointY = baselineY - graphHeight *valueArray[1];
			  }
			  else if(count==2)
			  {
				  paint.setColor(Color.parseColor("#3984f9"));
				  canvas.drawCircle(graphWidth*4, (float) baselineY - graphHeight *valueArray[2], 5, paint);
				  paint.setColor(Color.RED);
				  canvas.drawLine(graphWidth*3,(float) lastPointY, graphWidth*4,(float) baselineY - graphHeight *valueArray[2], paint);
				  lastPointY = baselineY - graphHeight *valueArray[2];
			  }
			  else if(count==3)
			  {
				  paint.setColor(Color.parseColor("#3984f9"));
				  canvas.drawCircle(graphWidth*5, (float) baselineY - graphHeight *valueArray[3], 5, paint);
				  paint.setColor(Color.RED);
				  canvas.drawLine(graphWidth*4,(float) lastPointY, graphWidth*5,(float) baselineY - graphHeight *valueArray[3], paint);
				  lastPointY = baselineY - graphHeight *valueArray[3];
			  }
			  else if(count==4)
			  {
				  paint.setColor(Color.parseColor("#3984f9"));
				  canvas.drawCircle(graphWidth*6, (float) baselineY - graphHeight *valueArray[4], 5, paint);
				  paint.setColor(Color.RED);
				  canvas.drawLine(graphWidth*5,(float) lastPointY, graphWidth*6,(float) baselineY - graphHeight *valueArray[4], paint);
				  lastPointY = baselineY - graphHeight *valueArray[4];
			  }
			  else if(count==5)
			  {
				  paint.setColor(Color.parseColor("#3984f9"));
				  canvas.drawCircle(graphWidth*7, (float) baselineY - graphHeight *valueArray[5], 5, paint);
				  paint.setColor(Color.RED);
				  canvas.drawLine(graphWidth*6,(float) lastPointY, graphWidth*7,(float) baselineY - graphHeight *valueArray[5], paint);
				  lastPointY = baselineY - graphHeight *valueArray[5];
			  }
			  else if(count==6)
			  {
				  paint.setColor(Color.parseColor("#3984f9"));
				  canvas.drawCircle(graphWidth*8, (float) baselineY - graphHeight *valueArray[6], 5, paint);
				  paint.setColor(Color.RED);
				  canvas.drawLine(graphWidth*7,(float) lastPointY, graphWidth*8,(float) baselineY - graphHeight *valueArray[6], paint);
				  lastPointY = baselineY - graphHeight *valueArray[6];
			  }
			  else if(count==7)
			  {
				  paint.setColor(Color.parseColor("#3984f9"));
				  canvas.drawCircle(graphWidth*9, (float) baselineY - graphHeight *valueArray[7], 5, paint);
				  paint.setColor(Color.RED);
				  canvas.drawLine(graphWidth*8,(float) lastPointY, graphWidth*9,(float) baselineY - graphHeight *valueArray[7], paint);
				  lastPointY = baselineY - graphHeight *valueArray[7];
			  }
			  else if(count==8)
			  {
				  paint.setColor(Color.parseColor("#3984f9"));
				  canvas.drawCircle(graphWidth*10, (float) baselineY - graphHeight *valueArray[8], 5, paint);
				  paint.setColor(Color.RED);
				  canvas.drawLine(graphWidth*9,(float) lastPointY, graphWidth*10,(float) baselineY - graphHeight *valueArray[8], paint);
				  lastPointY = baselineY - graphHeight *valueArray[8];
				  // This is set back to false here and at count 9, after being set true in
				  // onCreateView.
				  PreferenceData.setThreadCheck(getActivity(), false);
			  }
			  else if(count==9)
			  {
				  paint.setColor(Color.parseColor("#3984f9"));
				  canvas.drawCircle(graphWidth*11, (float) baselineY - graphHeight *valueArray[9], 5, paint);
				  paint.setColor(Color.RED);
				  canvas.drawLine(graphWidth*10,(float) lastPointY, graphWidth*11,(float) baselineY - graphHeight *valueArray[9], paint);
				  lastPointY = baselineY - graphHeight *valueArray[9];
				  PreferenceData.setThreadCheck(getActivity(), false);
			  }
			 
			 // A new bitmap, paint and canvas replace the old ones, which erases every drawn
			 // point. The scale and baseline are then recomputed the same way as in onCreateView.
			 if(count == 20)
			 {
				 bitmapGraph = BitmapFactory. decodeResource(getResources(), R.drawable.graph) ;
					bitmapGraph = bitmapGraph.copy(Bitmap.Config.ARGB_8888, true);
					
					graphWidth = bitmapGraph.getWidth()/12;
					graphHeight = bitmapGraph.getHeight()/120;
					
					paint = new Paint();
					paint.setStyle(Paint.Style.FILL);
				canvas = new Canvas(bitmapGraph);
				
				lastPointY = bitmapGraph.getHeight() - graphHeight *5;
				baselineY =	bitmapGraph.getHeight() - graphHeight *5;
			 }
				  
				  // The reset happens before count returns to 0, so the next tick reloads the
				  // values and starts again from the baseline. One full pass takes 21 ticks, about
				  // 4.2 seconds.
				  if(count == 20)
				  	count=0;
				  else
					  count++;
			  	// This is set on every tick so the view shows the newest drawing, and so it picks
			  	// up the new Bitmap object after a reset.
			  	relGraph.setImageBitmap(bitmapGraph);
			  	
			  	thread();
		  	}
			
		};
		handler.postDelayed(graphRunnable, 200);
	 }
	@Override
	public void onResume() {
		super.onResume();
		  
		// Starting the loop here pairs with removing it in onPause, so the graph only advances
		// while the fragment is resumed. count and the bitmap are kept, so drawing resumes where
		// it stopped.
		thread();
		txtStatus.setText(PreferenceData.getMode(getActivity()));
	}
	
	@Override
	public void onPause() {
		super.onPause();
		  handler.removeCallbacks(graphRunnable);
	}
	
	
	@Override
	public void onStop() {
		super.onStop();
		  handler.removeCallbacks(graphRunnable);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
        getActivity().unregisterReceiver(batteryInfoReceiver);
        handler.removeCallbacks(graphRunnable);
	}
	 
}
