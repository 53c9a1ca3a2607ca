// Stand-in for the outside MP3 recorder library: only a field's type in CodingoneMain, no member is used.
package com.kubility.demo;

public class MP3Recorder {
}
