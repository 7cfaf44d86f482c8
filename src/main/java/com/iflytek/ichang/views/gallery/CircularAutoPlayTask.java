/*
 * Runnable that scrolls its SweetCircularView one step forward or back when the view is shown and
 * has items, then reposts itself.
 */
package com.iflytek.ichang.views.gallery;

final class CircularAutoPlayTask implements Runnable{
	final SweetCircularView owner;
	
	CircularAutoPlayTask(SweetCircularView spag) {
		this.owner = spag;
	}

	@Override
	public final void run() {
		if(owner.isShown()){
			if(owner.adapter!=null && owner.adapter.getCount()>0){
				if(owner.scrollForward){
					owner.scrollToNext();
				}else{
					owner.scrollToPrevious();
				}
			}
		}
		// Reposts even when nothing scrolled, so the cycle keeps going.
		owner.postDelayed(this, owner.autoPlayInterval);
	}

}
