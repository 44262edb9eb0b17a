/*
 * Gson skips any other keys in the response, since only data is declared.
 */
package com.jaltanex.sherlynchopra.models;

/**
 * Response envelope of the comment, reply and ask-the-artist calls: data holds one page of
 * comments (list) and its paging (paginate_data).
 */
public class Comment {
    public CommentData data;
}
