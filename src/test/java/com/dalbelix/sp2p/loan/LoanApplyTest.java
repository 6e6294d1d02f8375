/*
 * Drives the loan screens under Robolectric. One test walks from apply to project details, then
 * the name editor, then the result page, clicking each screen's right_layout and building the next
 * activity from the intent the previous one started. The other test hosts LoanFragment and checks
 * that its pager holds three pages and that the school-loan radio button selects the third.
 */
package com.dalbelix.sp2p.loan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.ui.LoanFragment;
import com.dalbelix.sp2p.ui.loan.ApplyLoanActivity;
import com.dalbelix.sp2p.ui.loan.LoanResultDetailsActivity;
import com.dalbelix.sp2p.ui.loan.ProjectDetailsActivity;
import com.dalbelix.sp2p.ui.loan.ProjectEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class LoanApplyTest {

	@Test
	public void applyEditTheProjectNameSubmitAndFinish() {
		ApplyLoanActivity apply = Robolectric.setupActivity(ApplyLoanActivity.class);
		apply.findViewById(R.id.right_layout).performClick();
		Intent next = shadowOf(apply).getNextStartedActivity();
		assertEquals(ProjectDetailsActivity.class.getName(), next.getComponent().getClassName());

		// Robolectric does not start the next activity by itself, so each screen is built from the
		// captured intent. details stays alive because the editor's result must come back to it.
		ProjectDetailsActivity details = Robolectric.buildActivity(ProjectDetailsActivity.class, next).setup().get();
		details.findViewById(R.id.project_name_layout).performClick();
		ShadowActivity.IntentForResult edit = shadowOf(details).getNextStartedActivityForResult();
		assertEquals(ProjectEditActivity.class.getName(), edit.intent.getComponent().getClassName());

		ProjectEditActivity editor = Robolectric.buildActivity(ProjectEditActivity.class, edit.intent).setup().get();
		((EditText) editor.findViewById(R.id.project_content_edt)).setText("门店扩张");
		editor.findViewById(R.id.right_layout).performClick();
		assertTrue(editor.isFinishing());
		// The editor's result is handed back by hand, paired with the original request intent. The
		// name label only changes once this result reaches details.
		shadowOf(details).receiveResult(edit.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
		assertEquals("门店扩张", ((TextView) details.findViewById(R.id.project_name_txt)).getText().toString());

		details.findViewById(R.id.right_layout).performClick();
		Intent result = shadowOf(details).getNextStartedActivity();
		LoanResultDetailsActivity done = Robolectric.buildActivity(LoanResultDetailsActivity.class, result).setup().get();
		done.findViewById(R.id.right_layout).performClick();
		assertTrue(done.isFinishing());
	}

	@Test
	public void loanFragmentShowsItsThreeKinds() {
		FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
		// LoanFragment is hosted in a bare FragmentActivity. executePendingTransactions runs the
		// commit now, so the pager view exists before findViewById looks for it.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new LoanFragment()).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		ViewPager pager = host.findViewById(R.id.financial_viewpager);
		assertEquals(3, pager.getAdapter().getCount());
		host.findViewById(R.id.school_loan_rbn).performClick();
		// Index 2 is the third and last of the three pages counted above.
		assertEquals(2, pager.getCurrentItem());
	}
}
