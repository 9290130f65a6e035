package com.dk.mp.apps.schoolcard.ui;

import com.dk.mp.apps.schoolcard.R;

/**
 * 挂失: the notices of lost cards (tag "lose"), 20 a page.
 */
public class CardPickActivity extends CardFindActivity {
	{
		tag = "lose";
		layout = R.layout.card_lost_pick;
	}
}
