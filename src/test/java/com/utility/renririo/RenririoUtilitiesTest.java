package com.utility.renririo;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;

import com.docphinapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RenririoUtilitiesTest {

	/** UserJournalMonthReadGetXForJournal writes "<getMonth> <year>"; MyPageArticlesActivity reads the month back. */
	@Test
	public void monthLabelReadsBackToItsNumber() {
		for (int month = 1; month <= 12; month++) {
			String label = RenririoUtilities.getMonth(month) + " 2014";
			assertEquals(String.valueOf(month), RenririoUtilities.monthConverter(label.split(" ")[0]));
		}
	}

	/** SetUpProxyActivity stores the password encrypted; the download screens decrypt it with the same seed. */
	@Test
	public void storedProxyPasswordDecryptsWithTheAppsSeed() throws Exception {
		String stored = SimpleCrypto.encrypt("ENCRYPTION_KEY_PLACEHOLDER", "s3cret pass");
		assertEquals("s3cret pass", SimpleCrypto.decrypt("ENCRYPTION_KEY_PLACEHOLDER", stored));
	}

	/** The screens read data.get(position - 1): the list's own header is its one extra row. */
	@Test
	public void pullToRefreshHeaderShiftsPositionsByOne() {
		View root = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.activity_mypagearticle, null);
		PullToRefreshListView list = (PullToRefreshListView) root.findViewById(R.id.mypage_article_list);
		list.setAdapter(new ArrayAdapter<String>(RuntimeEnvironment.getApplication(),
				android.R.layout.simple_list_item_1, new String[] { "first", "second" }));
		assertEquals(1, list.getHeaderViewsCount());
		assertEquals("first", list.getItemAtPosition(1));
		assertEquals(3, list.getCount());
	}
}
