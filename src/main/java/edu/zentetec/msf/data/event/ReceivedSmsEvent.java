/*
 * Records a received SMS without keeping its text or the sender's number. The ContextEvent
 * constructor stores only an MD5 hash of the number, the message length and a word count, plus the
 * time from the context info. The description and the dump expose these same three values; the
 * dump adds the id and a formatted date in DUMP_HEADER order.
 */
package edu.zentetec.msf.data.event;

import edu.zentetec.msf.data.event.base.BaseEvent;
import edu.zentetec.msf.data.event.base.IDynamixEvent;
import edu.zentetec.msf.utils.EncryptionUtils;
import edu.zentetec.msf.utils.FileUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.dallemex.api.application.ContextEvent;
import org.dallemex.contextplugins.mooddetector.contextinfo.interfaces.IReceivedSmsContextInfo;
import org.lanlavan.frieza.annotation.Entity;

@Entity
public final class ReceivedSmsEvent extends BaseEvent implements IDynamixEvent,
		Serializable {

	private static final long serialVersionUID = 5007452526L;

	private static final String CONTEXT_TYPE = "org.dallemex.contextplugins.mooddetector.receivedsms";

	private static final String DUMP_HEADER = "Id,Contact Number MD5 Hash,Length of the Message,Number of Word,Time";

	private String contactNumberHash;

	private int messageLength;

	private int numberOfWord;

	public ReceivedSmsEvent() {
	}

	public ReceivedSmsEvent(ContextEvent event) {
		// Without context info, the hash stays null, both counts stay 0 and the timestamp keeps
		// its default.
		if (event.hasIContextInfo()) {
			IReceivedSmsContextInfo contextInfo = (IReceivedSmsContextInfo) event
					.getIContextInfo();

			setContactNumberHash(EncryptionUtils.md5(contextInfo
					.getContactNumber()));

			// The message text is read once, used for both counts and not stored.
			String message = contextInfo.getMessage();
			// Counts UTF-16 chars, so characters outside the Basic Multilingual Plane count as
			// two.
			setMessageLength(message.length());
			// Words are runs between space, comma, period, semicolon or colon, and adjacent
			// delimiters make no empty tokens. For example, "Hi, see you." gives length 12 and 3
			// words; an empty or delimiter-only message gives 0 words.
			setNumberOfWord(new StringTokenizer(message, " ,.;:")
					.countTokens());

			// The time comes from the context info, not from the event's own timestamp.
			setTimeStamp(contextInfo.getTime());
		}
	}

	public int getMessageLength() {
		return messageLength;
	}

	public void setMessageLength(int messageLength) {
		this.messageLength = messageLength;
	}

	public int getNumberOfWord() {
		return numberOfWord;
	}

	public void setNumberOfWord(int numberOfWords) {
		this.numberOfWord = numberOfWords;
	}

	@Override
	public String getContextInfoName() {
		return CONTEXT_TYPE;
	}

	@Override
	public String getEventName() {
		return "Received SMS Event";
	}

	@Override
	public String getEventDescription() {
		return new StringBuilder("Encrypted phone number: ").append(
				getContactNumberHash()).append(", message length: ")
				.append(messageLength).append(", number of word: ").append(numberOfWord)
				.toString();
	}

	@Override
	public List<String> getEventDump() {
		List<String> res = new ArrayList<String>();
		res.add(String.valueOf(getId()));
		res.add(getContactNumberHash());
		// Both counts are written as plain integers, in the header's "Length of the Message" and
		// "Number of Word" columns.
		res.add(String.valueOf(messageLength));
		res.add(String.valueOf(numberOfWord));
		res.add(FileUtils.getDateStringForBackup(getDate()));
		return res;
	}

	@Override
	public String getEventDumpHeader() {
		return DUMP_HEADER;
	}

	public String getContactNumberHash() {
		return contactNumberHash;
	}

	public void setContactNumberHash(String contactNumberHash) {
		this.contactNumberHash = contactNumberHash;
	}

}
