/*
 * Holds the four text views of one branch row for reuse.
 */
package com.galvizo.ui;

import android.widget.TextView;

final class RoadViewHolder {
	TextView roadView; 
	TextView numView; 
	TextView telView; 
	TextView distanceView; 
	
	RoadViewHolder(){
		super();
	}
}
