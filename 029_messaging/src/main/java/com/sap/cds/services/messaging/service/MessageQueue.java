/*
 * Holds one queue's name, its broker properties and the topics subscribed on it, and tells which
 * of those topics match the topic of an incoming message. The name is derived once at creation
 * from the service config and the application info. The topic list grows through addTopic while
 * other methods read it. Matching is left to a predicate supplied by the caller, so the queue
 * holds no matching rule of its own.
 */
package com.sap.cds.services.messaging.service;

import com.sap.cds.services.environment.ApplicationInfo;
import com.sap.cds.services.environment.CdsProperties;
import com.sap.cds.services.messaging.utils.MessagingUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiPredicate;
import java.util.stream.Collectors;

/** The queue of a messaging service: its name, its properties and the topics it subscribes. */
public class MessageQueue {

  private final String name;
  private final Map<String, Object> properties;
  private final BiPredicate<MessageTopic, String> topicMatcher;
  /**
   * Copy-on-write lets the readers iterate without locking while addTopic appends; addTopic is
   * synchronized, so two callers cannot both pass its check and add the same event and broker
   * pair.
   */
  private final List<MessageTopic> topics = new CopyOnWriteArrayList<>();

  private MessageQueue(
      String name, Map<String, Object> properties, BiPredicate<MessageTopic, String> topicMatcher) {
    this.name = name;
    this.properties = properties;
    this.topicMatcher = topicMatcher;
  }

  public static MessageQueue create(
      CdsProperties.Messaging.MessagingServiceConfig config,
      BiPredicate<MessageTopic, String> topicMatcher,
      ApplicationInfo applicationInfo) {
    return new MessageQueue(
        MessagingUtils.getQueueName(config.getName(), applicationInfo),
        config.getQueue().getConfig(),
        topicMatcher);
  }

  public String getName() {
    return name;
  }

  public Map<String, Object> getProperties() {
    return properties;
  }

  public Collection<MessageTopic> getTopics() {
    // A read-only view backed by the live list, so topics added later show through it.
    return Collections.unmodifiableList(topics);
  }

  /** Adds the topic, unless the same event is already subscribed under the same broker name. */
  public synchronized void addTopic(MessageTopic topic) {
    boolean known =
        topics.stream()
            .anyMatch(
                t ->
                    Objects.equals(t.getEventName(), topic.getEventName())
                        && Objects.equals(t.getBrokerName(), topic.getBrokerName()));
    if (!known) {
      topics.add(topic);
    }
  }

  public boolean hasEvent(String eventName) {
    return topics.stream().anyMatch(t -> Objects.equals(t.getEventName(), eventName));
  }

  public boolean hasTopic(String brokerTopic) {
    return !findTopic(brokerTopic).isEmpty();
  }

  /** The topics whose broker name matches the given topic of a received message. */
  public List<MessageTopic> findTopic(String brokerTopic) {
    // Every subscribed topic is tested by the supplied matcher, so any wildcard or prefix rule
    // lives there; the result is a new list in subscription order and may hold several topics or
    // none.
    return topics.stream()
        .filter(t -> topicMatcher.test(t, brokerTopic))
        .collect(Collectors.toList());
  }
}
