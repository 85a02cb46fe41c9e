package com.pellato.ui.tabs.dataFragment.currencyFragment;

class RegularFragment$2 implements Runnable {

	final RegularFragment fragment;

	RegularFragment$2(RegularFragment regularfragment) {
		fragment = regularfragment;
	}

	/**
	 * The result is stored in interestrate before message 1 is sent, so the handler sees the new
	 * value.
	 */
	public void run() {
		fragment.interestrate = fragment
				.doString(fragment.posturl((new StringBuilder())
						.append(fragment.url)
						.append(fragment.tv_currencytype.getText().toString())
						.toString()));

		fragment.mHandler.sendEmptyMessage(1);
	}
}
