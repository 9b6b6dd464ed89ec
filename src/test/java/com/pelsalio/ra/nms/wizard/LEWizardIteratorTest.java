/*
 * Tests LEWizardModelIterator and LEWizardActionIterator. The model iterator chains pagers, and
 * iterators nested as pagers, into one page sequence. The action iterator runs actions one after
 * another and reports to one client. The pages here accept any input and differ only in title, so
 * the recorded titles show the walk's order. The actions log their numbers from their own threads,
 * so the log shows the order in which they run.
 */
package com.pelsalio.ra.nms.wizard;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.Test;

/** Page walks across pagers (as the wizard's Next and Back do) and chained actions. */
public class LEWizardIteratorTest
{
	private final LEWizardDataModel model = new LEWizardDataModel();

	/**
	 * Builds a pager on the shared model with one accepting page per title, in the given order.
	 */
	private LEWizardModelPager pager(String... titles)
	{
		LEWizardModelPager pager = new LEWizardModelPager(model);
		for (String t : titles)
		{
			LEWizardDataPage page = new LEWizardDataPage(model) {
				public boolean processPanelData() {return true;}
			};
			page.setTitle(t);
			pager.addPage(page);
		}
		return pager;
	}

	@Test
	public void walksPagesAcrossPagersForwardsAndBack()
	{
		// an iterator nested as a pager, as the wizard nests its user pages
		LEWizardModelIterator nested = new LEWizardModelIterator();
		nested.addDataPager(pager("d"));
		nested.addDataPager(pager("e"));
		LEWizardModelIterator it = new LEWizardModelIterator();
		it.addDataPager(pager("a", "b"));
		it.addDataPager(pager("c"));
		it.addDataPager(nested);
		it.addDataPager(pager("f"));

		List<String> walk = new ArrayList<>();
		// firstPage positions the iterator, and atBeginning holds right after it.
		walk.add(it.firstPage().getTitle());
		assertTrue(it.atBeginning());
		while (!it.atEnd())
			walk.add(it.nextPage().getTitle());
		// Past the last page, nextPage returns null instead of wrapping.
		assertNull(it.nextPage());
		while (!it.atBeginning())
			walk.add(it.previousPage().getTitle());
		// The nested iterator's pages d and e appear inline in both directions, and the backward
		// walk mirrors the forward one.
		assertEquals(Arrays.asList("a", "b", "c", "d", "e", "f", "e", "d", "c", "b", "a"), walk);
		assertEquals("f", it.lastPage().getTitle());
		assertEquals("f", it.currentPage().getTitle());
	}

	@Test
	public void keepsItsPlaceWhenEarlierPagersOrPagesAreRemoved()
	{
		LEWizardModelIterator it = new LEWizardModelIterator();
		LEWizardModelPager first = pager("a");
		it.addDataPager(first);
		it.addDataPager(pager("b"));
		it.addDataPager(pager("c", "d"));
		it.firstPage();
		it.nextPage();
		it.nextPage();
		// Removing the pagers before the current one, by object or by index, leaves "c" current:
		// the position follows the page, not its index.
		it.removeDataPager(first);
		assertEquals("c", it.currentPage().getTitle());
		it.removeDataPager(0);
		assertEquals("c", it.currentPage().getTitle());

		LEWizardModelPager pages = pager("a", "b", "c");
		pages.firstPage();
		pages.nextPage();
		// The same holds inside one pager: removing "a" keeps "b" current, and "c" still follows
		// it.
		pages.removePage((LEWizardDataPage)pages.m_pages.elementAt(0));
		assertEquals("b", pages.currentPage().getTitle());
		assertEquals("c", pages.nextPage().getTitle());
	}

	@Test
	public void stepsBackFromTheLastPageIntoTheEarlierPagersLastPage()
	{
		LEWizardModelIterator it = new LEWizardModelIterator();
		it.addDataPager(pager("a", "b"));
		it.addDataPager(pager("c"));
		assertEquals("c", it.lastPage().getTitle());
		// previousPage from the final pager crosses into the earlier pager at its last page, "b",
		// not its first.
		assertEquals("b", it.previousPage().getTitle());
	}

	/** Reports start and done from its own thread with the given code, logging its number. */
	private static class Action extends LEWizardAction
	{
		private final int n, code;
		private final List<String> log;

		Action(LEWizardActionClient client, int n, int code, List<String> log)
		{
			// The iterator is passed as the client, so each action's start and done reports go to
			// the iterator, which turns them into the steps the log records.
			super(null, client);
			this.n = n;
			this.code = code;
			this.log = log;
			m_thread = new Thread(this);
		}

		public void run()
		{
			m_client.actionStart(this, "start");
			log.add("run " + n);
			m_client.actionDone(this, "done", code);
		}
	}

	/**
	 * Actions log from their own threads, hence the synchronized list shared by the actions and
	 * the outer client.
	 */
	private static List<String> run(int... codes) throws InterruptedException
	{
		List<String> log = java.util.Collections.synchronizedList(new ArrayList<>());
		CountDownLatch done = new CountDownLatch(1);
		LEWizardActionIterator it = new LEWizardActionIterator(new LEWizardActionClient() {
			public void actionStart(Object a, String m) {log.add("client start");} // not called: starts come as updateStatus
			public void updateStatus(Object a, String m, int rate) {log.add(m + " " + rate);}
			public void actionDone(Object a, String m, int code) {log.add("client done " + code); done.countDown();}
		});
		for (int i = 0; i < codes.length; i++)
			it.addAction(new Action(it, i, codes[i], log));
		it.startActions();
		assertTrue(done.await(5, TimeUnit.SECONDS));
		// The pause lets any late report arrive, so the exact list comparison would catch an entry
		// after the final done.
		Thread.sleep(200); // nothing may follow the final report
		return log;
	}

	@Test
	public void runsActionsInOrderAndStopsAtANegativeCode() throws Exception
	{
		// With three actions the rates step 0, 33, 66, and each action's done is reported at its
		// own rate. The last action's done does not appear as a status update; it reaches the
		// client as "client done 0".
		assertEquals(Arrays.asList("start 0", "run 0", "done 0", "start 33", "run 1", "done 33",
			"start 66", "run 2", "client done 0"), run(0, 0, 0));
		// A STATUS_FAILED code from action 1 ends the chain: action 2 never starts, and the client
		// gets that code at once.
		assertEquals(Arrays.asList("start 0", "run 0", "done 0", "start 33", "run 1",
			"client done " + LEWizardActionClient.STATUS_FAILED), run(0, LEWizardActionClient.STATUS_FAILED, 0));
	}
}
