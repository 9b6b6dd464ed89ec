/*
 * Stand-in for the Book class of Oracle Help for Java, which no package registry serves: written
 * for this project, with only what ConsoleWizard calls. A book is a properties file of topics,
 * one "tag=text" line for each help tag.
 */
package oracle.help;

import java.util.Properties;

/**
 * A help book: a title and the text of each topic, by tag.
 */
public class Book
{
	String m_title;
	Properties m_topics;

	Book(String title, Properties topics)
	{
		m_title = title;
		m_topics = topics;
	}
}
