#!/usr/bin/env python3
"""Writes the game's data files under src/main/resources in the formats their readers fix.

Every picture is built from coloured rectangles (SpriteGroup), so no picture sheet is needed.
Run from the repository root: python3 tools/gen_data.py
"""
import os
import random
import struct
import zlib

OUT = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'src', 'main', 'resources')


class Bits:
    """BitReader's layout: bits least significant first; 12-bit values are sign-magnitude."""

    def __init__(self):
        self.out = bytearray()
        self.acc = 0
        self.n = 0

    def bits(self, value, count):
        for i in range(count):
            self.acc |= ((value >> i) & 1) << self.n
            self.n += 1
            if self.n == 8:
                self.out.append(self.acc)
                self.acc = 0
                self.n = 0
        return self

    def bit(self, b):
        return self.bits(1 if b else 0, 1)

    def byte(self, v):
        return self.bits(v & 0xff, 8)

    def s12(self, v):
        return self.bits(v if v >= 0 else (-v) | 0x800, 12)

    def u16(self, v):
        return self.bits(v, 16)

    def int(self, v):
        return self.bits(v & 0xffffffff, 32)

    def string(self, s):
        data = s.encode('utf-8')
        self.int(len(data))
        for c in data:
            self.byte(c)
        return self

    def data(self):
        return bytes(self.out + (bytes([self.acc]) if self.n else b''))


def write(path, data):
    full = os.path.join(OUT, path)
    os.makedirs(os.path.dirname(full), exist_ok=True)
    with open(full, 'wb') as f:
        f.write(data)


def R(x, y, w, h, color, filled=True):
    return (x, y, w, h, color, filled)


def box(w, h, color, border=None):
    """A w x h box at the origin, optionally outlined."""
    parts = [R(0, 0, w, h, color)]
    if border is not None:
        parts.append(R(0, 0, w - 1, h - 1, border, False))
    return parts


def centred(w, h, color, border=None):
    parts = [R(-(w // 2), -(h // 2), w, h, color)]
    if border is not None:
        parts.append(R(-(w // 2), -(h // 2), w - 1, h - 1, border, False))
    return parts


# ---- actor frames (actor slot -> rectangles) ----------------------------------------------------
BROWN, DARK, SAND, WHITE, BLACK = 0x8B5A2B, 0x4A2A10, 0xF4E6C0, 0xFFFFFF, 0x000000
RED, GOLD, GREY, BLUE, GREEN = 0x89281F, 0xFFCC00, 0x888888, 0x3399FF, 0x33AA33

actors = {}
actors[0] = box(240, 239, BROWN) + [R(0, 0, 240, 4, DARK)]           # mine body
actors[5] = box(240, 320, 0x2E1A0E) + [R(20, 60, 200, 140, BROWN)]  # main menu background
actors[6] = box(240, 320, 0x203060) + [R(40, 80, 160, 120, GOLD), R(60, 100, 120, 80, RED)]  # ending picture
for slot, color in ((7, GOLD), (8, BLUE), (9, GREEN), (10, 0xCC66CC), (12, GREY), (13, 0x66CCCC)):
    actors[slot] = box(56, 15, color, BLACK)                        # menu and option labels
actors[14] = box(56, 15, GREEN, BLACK) + [R(42, 3, 9, 9, WHITE)]    # sound on
actors[15] = box(56, 15, GREY, BLACK) + [R(42, 3, 9, 9, BLACK, False)]  # sound off
for slot, color in ((16, GREEN), (17, GREY), (18, BLACK), (19, 0x99FFFF), (20, 0x3366FF)):
    actors[slot] = box(40, 12, color, WHITE)                        # item name labels
actors[21] = [R(1, 1, 5, 5, BLACK, False)]                          # times sign
actors[22] = box(16, 6, RED)                                        # panel header tile
actors[23] = [R(0, 3, 7, 1, WHITE), R(3, 0, 1, 7, WHITE)]           # plus sign
actors[24] = box(60, 20, SAND, RED)                                 # time box
for i, slot in enumerate((25, 26, 27, 28)):
    actors[slot] = box(12, 14, RED) + [R(2, 2 + i * 2, 8, 2, WHITE)]  # chapter marks
actors[29] = box(30, 14, GREEN, BLACK)                              # left soft key label
actors[30] = box(30, 14, RED, BLACK)                                # right soft key label
actors[31] = box(7, 10, GOLD)                                       # money sign
actors[32] = box(12, 14, BLUE)                                      # level suffix
actors[33] = box(30, 14, GOLD, BLACK)                               # goal label
actors[34] = box(30, 14, 0xFF9900, BLACK)                           # money label
actors[35] = box(30, 14, BLUE, BLACK)                               # level label
actors[36] = box(30, 14, 0x996633, BLACK)                           # item menu label
actors[37] = box(30, 14, 0x663399, BLACK)                           # options menu label
actors[38] = centred(10, 10, GREY, BLACK)                           # rope pulley
for slot, color in ((39, GREEN), (40, GREY), (41, BLACK), (42, 0x99FFFF), (43, 0x3366FF)):
    actors[slot] = box(22, 16, color, WHITE)                        # item icons
actors[44] = box(16, 6, DARK)                                       # ground tile
actors[46] = box(236, 170, GREEN) + [R(40, 90, 40, 20, SAND), R(185, 90, 40, 20, SAND),
                                      R(40, 25, 40, 20, SAND), R(150, 15, 40, 20, SAND)]  # chapter map
actors[47] = box(18, 18, GOLD, BLACK)                               # passed level slot
actors[48] = box(18, 18, GREY, BLACK)                               # later level slot
actors[49] = box(60, 14, RED, BLACK)                                # boss stage label
for chapter, color in enumerate((0x87CEEB, 0xF0A050, 0x9070C0, 0x304060)):
    actors[50 + chapter] = box(240, 76, color)                      # stage backdrops

# animation frames are drawn from these actor slots
frame_actors = {
    60: [R(-60, -40, 120, 36, GOLD), R(-60, -40, 119, 35, RED, False)],    # stage passed
    61: [R(-60, -40, 120, 36, GREY), R(-60, -40, 119, 35, BLACK, False)],  # stage failed
    62: [R(0, 0, 4, 14, GOLD), R(4, 3, 3, 8, GOLD), R(7, 5, 3, 4, GOLD)],  # menu arrow
    63: [R(0, 0, 10, 2, RED), R(2, 2, 6, 2, RED), R(4, 4, 2, 2, RED)],      # scroll arrow
    64: [R(-12, -30, 24, 20, 0x996633), R(-6, -10, 12, 10, DARK)],         # miner
    65: [R(-12, -28, 24, 18, 0x996633), R(-6, -10, 12, 10, DARK)],         # miner pulling
    66: [R(-12, -26, 24, 16, 0xAA3322), R(-6, -10, 12, 10, DARK)],         # miner straining
    67: [R(-6, 0, 12, 3, GREY), R(-6, 3, 3, 7, GREY), R(3, 3, 3, 7, GREY)],  # claw
    68: box(12, 12, GOLD, BLACK),                                          # boss cursor
    69: [R(-6, -16, 12, 16, RED)],                                         # map marker
    70: box(18, 18, WHITE, RED),                                           # current level slot
    71: [R(-60, -40, 120, 36, GOLD), R(-50, -30, 100, 16, RED)],           # title logo
    72: centred(8, 8, BLACK),                                              # bomb
    73: centred(30, 30, 0xFF6600),                                         # blast
    74: centred(14, 12, GOLD),                                             # small gold
    75: centred(36, 30, GOLD),                                             # big gold
    76: centred(16, 14, GREY),                                             # small stone
    77: centred(34, 30, GREY),                                             # big stone
    78: centred(10, 10, 0x99FFFF),                                         # diamond
    79: centred(12, 12, 0xCCFFFF, BLUE),                                   # better diamond
    80: centred(18, 10, 0xCCCCCC),                                         # walker
    81: centred(18, 10, 0xAAAAAA),                                         # walker, second step
    82: centred(18, 22, RED, BLACK),                                       # barrel
    83: centred(18, 18, 0xCC9966, BLACK),                                  # mystery bag
    84: centred(60, 60, 0xFF6600),                                         # explosion
    85: centred(30, 34, 0x660066, GOLD),                                   # boss
    86: centred(30, 34, 0x880088, GOLD),                                   # boss, second step
    87: centred(20, 8, WHITE),                                             # loading spinner
}
actors.update(frame_actors)
ACTOR_COUNT = max(actors) + 1


def actor_set():
    b = Bits()
    b.int(ACTOR_COUNT)
    slot_list, rects = [], []
    for a in range(ACTOR_COUNT):
        parts = actors.get(a, [])
        b.byte(len(parts))
        for p in parts:
            b.s12(len(slot_list))
            slot_list.append((len(rects), p[0], p[1]))
            rects.append(p)
    b.int(len(slot_list))
    for rect_index, x, y in slot_list:
        b.bit(False).s12(rect_index).s12(x).s12(y).byte(0)
    b.int(len(rects))
    for x, y, w, h, color, filled in rects:
        b.s12(w).s12(h).int(color).bit(filled)
    b.int(0)
    return b.data()


# ---- animations (ani slot -> frames of (actor slot, ticks)); hit boxes come from the actor ------
def still(actor, ticks=4):
    return [(actor, ticks)]


anis = {
    17: still(60), 18: still(61), 19: [(62, 4), (62, 2)], 20: [(63, 3), (63, 3)],
    21: still(64), 22: [(65, 3), (64, 3)], 23: [(66, 2), (65, 2)],
    31: still(68), 32: still(69), 33: [(70, 5), (47, 5)], 35: still(71), 36: still(87),
    37: still(72), 38: [(73, 3), (84, 3)],
    40: still(74), 41: still(75), 42: still(76), 43: still(77), 44: still(78), 45: still(79),
    46: [(80, 4), (81, 4)], 47: still(82), 48: still(83), 49: [(84, 4), (73, 4)], 50: [(85, 5), (86, 5)],
}
for hook_slot in range(24, 30):
    anis[hook_slot] = still(67)
ANI_COUNT = max(anis) + 1
HIT = set(range(72, 87)) | {67}  # frames whose actor box is tested by hitTest


def bounds(actor):
    rects = actors[actor]
    x0 = min(r[0] for r in rects)
    y0 = min(r[1] for r in rects)
    x1 = max(r[0] + r[2] for r in rects)
    y1 = max(r[1] + r[3] for r in rects)
    return x0, y0, x1 - x0, y1 - y0


def ani_set():
    cells = sorted({a for frames in anis.values() for a, _ in frames})
    cell_of = {a: i for i, a in enumerate(cells)}
    b = Bits()
    b.int(ANI_COUNT)
    for slot in range(ANI_COUNT):
        frames = anis.get(slot, [])
        b.byte(len(frames))
        for actor, ticks in frames:
            b.s12(cell_of[actor]).byte(ticks)
    b.int(len(cells))                     # cells: one part each, the actor frame
    for i in range(len(cells)):
        b.byte(1).u16(i)
    b.int(len(cells))                     # hit boxes of each cell
    for i, a in enumerate(cells):
        b.byte(1).s12(i)
    b.int(len(cells))                     # parts: actor reference at the origin
    for i in range(len(cells)):
        b.bit(False).s12(i).s12(0).s12(0).byte(0)
    b.int(0)                              # no picture references
    b.int(len(cells))
    for a in cells:
        b.int(a)
    b.int(len(cells))
    for a in cells:
        x, y, w, h = bounds(a)
        b.byte(1 if a in HIT else 0).s12(x).s12(y).s12(w).s12(h)
    return b.data()


def index():
    b = Bits()
    b.int(0)                              # pictures
    b.s12(1).s12(ACTOR_COUNT)             # one actor set
    b.int(ACTOR_COUNT)
    for a in range(ACTOR_COUNT):
        b.s12(0).s12(a)
    b.s12(1).s12(ANI_COUNT)               # one animation set
    b.int(ANI_COUNT)
    for a in range(ANI_COUNT):
        b.s12(0).s12(a)
    b.s12(0)                              # colour sets
    return b.data()


# ---- stages --------------------------------------------------------------------------------------
# columns of every stage's actor table; params name the columns the items change
TABLE = [
    (0, 40, 300, [50]),                     # 0 small gold
    (0, 41, 600, [500]),                    # 1 big gold
    (0, 42, 400, [11]),                     # 2 small stone
    (0, 43, 650, [20]),                     # 3 big stone
    (0, 44, 100, [600]),                    # 4 diamond
    (0, 45, 100, [900]),                    # 5 better diamond
    (1, 46, 150, [2], 0, 60),               # 6 walker: phase, distance
    (2, 47, 200, [1], 49),                  # 7 barrel: explosion animation
    (4, 48, 100, [500, 30, 800]),           # 8 mystery bag: weight up to, money from, money to
    (4, 48, 100, [300, 300, 900]),          # 9 lucky bag
    (3, 50, 500, []),                       # 10 boss
]
PARAMS = [2, 3, 0, 1, 4, 5, 9]
LAYOUT = [(0, 40, 70), (0, 200, 90), (2, 120, 80), (1, 60, 170), (3, 180, 160), (4, 110, 200),
          (6, 150, 120), (7, 30, 130), (8, 90, 130), (2, 210, 210), (2, 50, 150), (1, 130, 150)]
INTRO = '\u6309OK\u952e\u30015\u952e\u6216\u2193\u952e\u53d1\u5c04\u94a9\u5b50,\u5728\u65f6\u95f4\u7ed3\u675f\u524d\u8fbe\u5230\u76ee\u6807\u91d1\u989d!'


def goal(chapter, level):
    return 500 + chapter * 200 + level * 60


def stage(chapter, level):
    rnd = random.Random(chapter * 10 + level)
    boss = level == 9
    b = Bits()
    b.bit(chapter == 0 and level == 0)
    if chapter == 0 and level == 0:
        b.string(INTRO)
    b.int(goal(chapter, level)).s12(50 + chapter)
    table = TABLE if boss else TABLE[:-1]
    b.int(len(table))
    for row in table:
        kind, ani, weight, values = row[0], row[1], row[2], row[3]
        b.byte(kind).s12(ani).int(weight)
        if kind == 4:
            for v in values:
                b.int(v)
        elif kind != 3:
            b.int(values[0])
        if kind == 1:
            b.byte(row[4]).s12(row[5])
        if kind == 2:
            b.s12(row[4]).s12(0)
    placed = [(c, x + rnd.randint(-8, 8), y + rnd.randint(-6, 6)) for c, x, y in LAYOUT]
    if boss:
        placed.append((10, 120, 230))
    b.int(len(placed))
    for column, x, y in placed:
        b.byte(column).int(x).int(y)
    for p in PARAMS:
        b.byte(p)
    return b.data()


def base():
    b = Bits()
    b.int(1).byte(4).byte(10).int(40)
    for chapter in range(4):
        for level in range(10):
            b.int(goal(chapter, level)).bit(level == 9)
    return b.data()


# ---- images and sounds ---------------------------------------------------------------------------
def png(width, height, pixels):
    raw = b''.join(b'\0' + bytes(c for px in pixels[y * width:(y + 1) * width] for c in px)
                   for y in range(height))

    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data))
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', width, height, 8, 6, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b''))


GLYPHS = ['111101101101111', '010110010010111', '111001111100111', '111001111001111', '101101111001001',
          '111100111001111', '111100111101111', '111001001001001', '111101111101111', '111101111001111']


def digits(color):
    """Ten 8 x 12 glyphs 0-9 side by side, each a 3 x 5 figure drawn at twice its size."""
    w, h = 80, 12
    px = [(0, 0, 0, 0)] * (w * h)
    for d, glyph in enumerate(GLYPHS):
        for i, on in enumerate(glyph):
            if on == '1':
                for dy in range(2):
                    for dx in range(2):
                        px[(1 + (i // 3) * 2 + dy) * w + d * 8 + 1 + (i % 3) * 2 + dx] = color + (255,)
    return png(w, h, px)


SILENT_MIDI = (b'MThd' + struct.pack('>IHHH', 6, 0, 1, 96)
               + b'MTrk' + struct.pack('>I', 4) + b'\x00\xff\x2f\x00')


def main():
    write('big/resources/index.bin', index())
    write('big/resources/actor_0.bin', actor_set())
    write('big/resources/ani_0.bin', ani_set())
    write('big/script/base.bin', base())
    for chapter in range(4):
        for level in range(10):
            write('big/script/stage_%d_%d.bin' % (chapter, level), stage(chapter, level))
    for name in ('DownJoyLogo', 'XunYangLogo'):
        write('big/resources/image/%s.png' % name, png(1, 1, [(255, 255, 255, 255)]))
    for name, color in (('num_points', (0, 0, 0)), ('num_nowMoney', (0, 120, 0)), ('num_targetMoney', (160, 40, 30)),
                        ('num_time', (0, 0, 160)), ('num_green', (0, 160, 0))):
        write('big/resources/image/%s.png' % name, digits(color))
    for name in ('Gaming', 'UI'):
        write('soundResources/%s.mid' % name, SILENT_MIDI)


if __name__ == '__main__':
    main()
