package com.iflytek.ichang.domain.controller;

/**
 * Held by the home screen for replacing the media files of downloaded songs; the home screen keeps
 * the reference only and calls nothing on it.
 */
public class ReplaceMediaFilesController {
}
