#!/usr/bin/env python3
"""Writes plain one-colour PNG placeholders: placeholder.py RRGGBB out.png [w h]."""
import struct, sys, zlib

def png(color, w, h):
    r, g, b = (int(color[i:i + 2], 16) for i in (0, 2, 4))
    row = b"\0" + bytes([r, g, b]) * w
    def chunk(tag, data):
        return struct.pack(">I", len(data)) + tag + data + struct.pack(">I", zlib.crc32(tag + data))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(row * h)) + chunk(b"IEND", b""))

w, h = (int(sys.argv[3]), int(sys.argv[4])) if len(sys.argv) > 4 else (48, 48)
open(sys.argv[2], "wb").write(png(sys.argv[1], w, h))
