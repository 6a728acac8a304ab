/*
 * Plain bean pairing a boxed Boolean on-duty flag (which can also be null) with a Date, exposed
 * only through getters and setters.
 */
package com.alrevan.manage;

import java.util.Date;

public class OnWorkInfo {

   Boolean onwork;
   Date onWorkDate;

public Boolean getOnwork() {
	return onwork;
}

public void setOnwork(Boolean onwork) {
	this.onwork = onwork;
}

public Date getOnWorkDate() {
	return onWorkDate;
}

public void setOnWorkDate(Date onWorkDate) {
	this.onWorkDate = onWorkDate;
}
	
}
