package com.ch999.topic.Model;

/**
 * A response type whose fields no screen in the tree reads.
 */
public class TopicMapData {
}
