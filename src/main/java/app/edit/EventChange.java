/*
 * Holds one voice element with its value before and after remapping.
 */
package app.edit;

import app.voice.VoiceElement2;

final class EventChange {

	VoiceElement2 event;
	short oldIndex;
	short newIndex;

	EventChange(TrackEventsEdit edit) {}

}
