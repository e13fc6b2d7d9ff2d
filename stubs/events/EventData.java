// Stand-in for the closed analytics library's event data, handed to a platform's j and k.
package events;

public class EventData {
}
