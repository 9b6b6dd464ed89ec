/*
 * Stand-in for the Help class of Oracle Help for Java, which no package registry serves: written
 * for this project, with only what ConsoleWizard calls. It finds a help book among the class
 * path resources and shows one topic's text in a window.
 */
package oracle.help;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.Vector;

/**
 * Shows the topics of the books added to it, one at a time, in a window of its own.
 */
public class Help
{
	static final String NO_TOPIC = "No help is available for this topic.";

	private Vector m_books = new Vector();
	private Frame m_window;
	private TextArea m_text;

	/**
	 * The book NAME.help (a properties file) in folder dir, relative to the folder of cls's
	 * package ("." is that folder itself); null when there is no such book or it can't be read.
	 */
	public static Book createBook(Class cls, String dir, String name, String title)
	{
		String path = (dir.equals(".") || dir.equals("")) ? name : dir + "/" + name;
		try (InputStream in = cls.getResourceAsStream(path + ".help"))
		{
			if (in == null)
				return null;
			Properties topics = new Properties();
			topics.load(in);
			return new Book(title, topics);
		}
		catch (IOException ex)
		{
			return null;
		}
	}

	public void addBook(Book book)
	{
		m_books.addElement(book);
	}

	/** Shows the topic of an added book; a tag the book lacks shows that there is no help. */
	public void showTopic(Book book, String tag)
	{
		if (!m_books.contains(book))
			return;
		if (m_window == null)
		{
			m_window = new Frame();
			m_text = new TextArea("", 12, 50, TextArea.SCROLLBARS_VERTICAL_ONLY);
			m_text.setEditable(false);
			m_window.add(m_text, BorderLayout.CENTER);
			Panel row = new Panel();
			Button close = new Button("Close");
			close.addActionListener(e -> m_window.setVisible(false));
			row.add(close);
			m_window.add(row, BorderLayout.SOUTH);
			m_window.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e)
				{
					m_window.setVisible(false);
				}
			});
			m_window.pack();
			m_window.setLocationRelativeTo(null);
		}
		m_window.setTitle(book.m_title);
		m_text.setText(book.m_topics.getProperty(tag == null ? "" : tag, NO_TOPIC));
		m_window.setVisible(true);
		m_window.toFront();
	}
}
