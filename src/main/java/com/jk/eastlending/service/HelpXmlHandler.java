/*
 * Builds a list of help issues, each holding its questions, from SAX parse events: an issue
 * element opens a new issue, and a nested question element takes its name and answer from its
 * first two attributes. Closing tags append the question to the open issue and the issue to the
 * list. The list is created in startDocument, so getIssues returns null before any parse.
 */
package com.jk.eastlending.service;

import com.jk.eastlending.model.bean.help.Issue;
import com.jk.eastlending.model.bean.help.Question;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class HelpXmlHandler extends DefaultHandler {
	private Issue currentIssue;
	private Question currentQuestion;
	private List<Issue> issues;

	@Override
	public void startDocument() throws SAXException {
		issues = new ArrayList<Issue>();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if (qName.equals("issue")) {
			currentIssue = new Issue();
			currentIssue.setName(attributes.getValue(0));
			currentIssue.setQuestions(new ArrayList<Question>());
		} else if (qName.equals("question")) {
			currentQuestion = new Question();
			currentQuestion.setName(attributes.getValue(0));
			currentQuestion.setAnswer(attributes.getValue(1));
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if (qName.equals("issue")) {
			issues.add(currentIssue);
		} else if (qName.equals("question")) {
			// A question element that is not inside any issue leaves currentIssue null here, which
			// throws and stops the parse.
			currentIssue.getQuestions().add(currentQuestion);
		}
	}

	public List<Issue> getIssues() {
		return issues;
	}
}
