/*
 * Records a sent SMS as a contact-number hash, a message length and a word count, with the text
 * itself discarded after counting. The ContextEvent constructor derives all three from the
 * ISentSmsContextInfo and takes the time from it. The description and the dump report the same
 * values, and the dump follows the DUMP_HEADER column order.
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
import org.dallemex.contextplugins.mooddetector.contextinfo.interfaces.ISentSmsContextInfo;
import org.lanlavan.frieza.annotation.Entity;

@Entity
public final class SentSmsEvent extends BaseEvent implements IDynamixEvent,
		Serializable {

	private static final long serialVersionUID = 5007452526L;

	private static final String CONTEXT_TYPE = "org.dallemex.contextplugins.mooddetector.sentsms";

	private static final String DUMP_HEADER = "Id,Contact Number MD5 Hash,Length of the Message,Number of Word,Time";
	
	private String contactNumberHash;

	private int messageLength;

	private int numberOfWord;

	public SentSmsEvent() {
	}

	public SentSmsEvent(ContextEvent event) {
		// When the event has no context info, nothing is set: the hash stays null, both counts
		// stay 0 and the timestamp keeps its default.
		if (event.hasIContextInfo()) {
			ISentSmsContextInfo contextInfo = (ISentSmsContextInfo) event
					.getIContextInfo();

			setContactNumberHash(EncryptionUtils.md5(contextInfo
					.getContactNumber()));
			
			// The message is used only to compute the two counts below and is not stored.
			String message = contextInfo.getMessage();
			setMessageLength(message.length());
			// Splits on space, comma, period, semicolon and colon, and ignores runs of delimiters.
			// For example, "ok;; see you" gives 3 words and a length of 12.
			setNumberOfWord(new StringTokenizer(message, " ,.;:").countTokens());
			
			// The time is taken from the context info, not from the event's own timestamp.
			setTimeStamp(contextInfo.getTime());
		}
	}
	
	@Override
	public String getContextInfoName() {
		return CONTEXT_TYPE;
	}

	@Override
	public String getEventName() {
		return "Sent SMS event";
	}

	@Override
	public String getEventDescription() {
		return new StringBuilder("Encrypted phone number: ").append(
				getContactNumberHash()).append(", message length: ").append(
				messageLength).append(", number of word: ").append(numberOfWord).toString();
	}

	@Override
	public List<String> getEventDump() {
		List<String> res = new ArrayList<String>();
		res.add(String.valueOf(getId()));
		res.add(getContactNumberHash());
		res.add(String.valueOf(messageLength));
		res.add(String.valueOf(numberOfWord));
		// The final column is the base-class date formatted by FileUtils, matching "Time" in the
		// header.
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

	public int getMessageLength() {
		return messageLength;
	}

	public void setMessageLength(int messageLength) {
		this.messageLength = messageLength;
	}

	public int getNumberOfWord() {
		return numberOfWord;
	}

	public void setNumberOfWord(int numberOfWord) {
		this.numberOfWord = numberOfWord;
	}

}
