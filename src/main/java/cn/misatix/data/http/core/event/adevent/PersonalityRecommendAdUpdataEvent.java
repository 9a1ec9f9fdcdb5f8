package cn.misatix.data.http.core.event.adevent;

/**
 * The user switched personalised ads on or off.
 */
public class PersonalityRecommendAdUpdataEvent {
}
