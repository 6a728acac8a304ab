/*
 * Shows the xueyuan_baomingstep2 layout and sets its title through the inherited setTitle; it
 * reads no data and wires no input.
 */
package com.alrevan.manage.xueyuan;

import android.os.Bundle;

import com.alrevan.manage.BaseActivity;
import com.alrevan.manage.R;

public class BaoMingStep2Activity extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xueyuan_baomingstep2);
		
		setTitle("快速报名",true,this);
        
	}
}
