package com.sh.androidptsdk.common.entity;

/**
 * The comment settings of the dynamic info. The server sends none that the SDK reads.
 */
public class CommentInfo {
}
