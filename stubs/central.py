#!/usr/bin/env python3
"""Stand-in for the intercom central (model byte 0x71) that the program talks to over its serial
port. The real device is not rebuilt in this project; this script only plays its end of the line
so the program can be run and tested without hardware.

What it does
  * Opens a pseudo-terminal, puts it in raw mode and links it at --link (default /dev/ttyV0).
  * Holds a 1024-byte programming memory, loaded from --image (default: the default-programming
    file in <project>/db/, the same one the program loads, so the never-transferred bytes
    0x320-0x3FF and therefore the KP agree).
  * Answers the program's frames: localize 0x22, login 0x43, keep-alive 0x4C, read 0x44,
    write 0x45 and monitoring on/off 0x25. It consumes the program's acknowledgements of
    0x26-0x29 and 0x70. KP = CRC-16/XMODEM over the whole memory. Every frame is computed.
  * Reads keypad/extension events on standard input (type "help") and sends the unsolicited
    frames 0x70 (memory changed) and 0x26-0x29 (monitoring) that a device would send.
  * Never speaks before the program's first frame, writes each frame with one write(), keeps
    50 ms between frames and never emits the bytes 7A 00 00.

The protocol is the one in PROTOCOL.md (shared notes), derived from the program's own code.

How to run (as root if the link lives in /dev):
    python3 stubs/central.py [--link PATH] [--serial N] [--extensions N] [--image FILE]
Then point the program at the link (or at the /dev/pts/N it prints). Stop with "quit", Ctrl-C or
SIGTERM; the link is removed. End of standard input does not stop it.
"""

import argparse
import binascii
import errno
import glob
import os
import select
import signal
import sys
import termios
import threading
import time

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
MEM_SIZE = 0x400
TRANSFERRED = 0x320          # the program reads and writes only 0x000..0x31F
GAP = 0.05                   # seconds between two frames we send (the program reads every 40 ms)
MAX_PORT = 16                # ports 0..16 = extensions 201..217
ACKS = (0x26, 0x27, 0x28, 0x29, 0x70)
PROBLEMS = {"bus": 0, "power": 1}
ZERO4 = bytes(4)
FORBIDDEN = b"\x7a\x00\x00"  # reads as a frame header of length zero; never sent

HELP = """commands (ports are 0-based: port p is extension 201+p):
  keypad:   set ADDR HEXBYTES | panic N | name K TEXT | flex K NUMBER | password DDDD|none
  show:     dump | kp | status | help
  monitor:  offhook P | dial P DIGITS | call P Q | talk P Q | hold P Q | hangup P [Q]
            busy P | short P | state CODE P [Q] | problem bus|power|N | clear bus|power|N
  quit"""


def log(text):
    print(text, flush=True)


def num(text):
    """Decimal, or hex with a 0x prefix."""
    return int(text, 16) if text.lower().startswith("0x") else int(text, 10)


def byte(text):
    value = num(text)
    if not 0 <= value <= 0xFF:
        raise ValueError(f"{text} is not a byte (0..255)")
    return value


def xor(data):
    chk = 0
    for b in data:
        chk ^= b
    return chk


def build(seq, flag, origin, dest, data):
    """7A | LEN(2) | SEQ | FLAG | [origin] | [destination] | DATA | XOR; LEN counts every byte."""
    body = bytes([seq, flag]) + (origin if flag & 0x80 else b"") + (dest if flag & 0x40 else b"")
    body += bytes(data)
    n = len(body) + 4
    frame = bytes([0x7A, n >> 8, n & 0xFF]) + body
    return frame + bytes([xor(frame)])


def set_raw(fd):
    a = termios.tcgetattr(fd)
    a[0] &= ~(termios.IGNBRK | termios.BRKINT | termios.PARMRK | termios.ISTRIP | termios.INLCR
              | termios.IGNCR | termios.ICRNL | termios.IXON | termios.IXOFF)
    a[1] &= ~termios.OPOST
    a[2] = (a[2] & ~(termios.CSIZE | termios.PARENB)) | termios.CS8
    a[3] &= ~(termios.ECHO | termios.ECHONL | termios.ICANON | termios.ISIG | termios.IEXTEN)
    a[6][termios.VMIN], a[6][termios.VTIME] = 1, 0
    termios.tcsetattr(fd, termios.TCSANOW, a)


class Central:
    def __init__(self, serial, extensions, memory, link):
        self.serial = serial.to_bytes(4, "big")
        self.extensions = extensions
        self.mem = bytearray(memory)
        self.link = link
        self.lock = threading.Lock()     # guards memory, session state and the pty writes
        self.stop = threading.Event()
        self.master = self.slave_name = None
        self.rx = bytearray()
        self.last_rx = self.last_send = 0.0
        self.seq = 0                     # SEQ of our unsolicited frames
        self.reset()

    def reset(self):
        self.heard = False               # the program has sent a frame in this session
        self.logged_in = False
        self.reporting = False           # between 25 01 and 25 00
        self.keepalives = 0

    def kp(self):
        return binascii.crc_hqx(bytes(self.mem), 0)     # CRC-16/XMODEM

    # ---- pseudo-terminal -------------------------------------------------------------------

    def open_pty(self):
        self.master, slave = os.openpty()
        self.slave_name = os.ttyname(slave)
        set_raw(slave)                   # the settings stay with the pty while the master is open
        os.close(slave)                  # so that reading the master says EIO while nobody has it
        if os.path.islink(self.link):
            os.remove(self.link)
        elif os.path.exists(self.link):
            sys.exit(f"{self.link} exists and is not a symlink; not touching it")
        os.symlink(self.slave_name, self.link)
        log(f"listening on {self.link} -> {self.slave_name}")

    def remove_link(self):
        try:
            if os.readlink(self.link) == self.slave_name:
                os.remove(self.link)
        except OSError:
            pass

    def port_closed(self):
        """The program closed the port: forget the session and drop anything it did not read."""
        with self.lock:
            if not (self.heard or self.rx):
                return
            self.reset()
            self.rx.clear()
            try:   # bytes left in the pty would reach the next opener before its first frame
                fd = os.open(self.slave_name, os.O_RDWR | os.O_NOCTTY | os.O_NONBLOCK)
                termios.tcflush(fd, termios.TCIFLUSH)
                os.close(fd)
            except OSError:
                pass
        log("port closed by the program; session reset")

    def send(self, frame):
        """One frame, one write(). The caller holds self.lock."""
        if FORBIDDEN in frame:
            log(f"NOT sent: frame would contain 7A 00 00 ({frame[:24].hex(' ').upper()} ...)")
            return False
        wait = self.last_send + GAP - time.monotonic()
        if wait > 0:
            time.sleep(wait)
        n = os.write(self.master, frame)
        self.last_send = time.monotonic()
        if n != len(frame):
            log(f"short write: {n} of {len(frame)} bytes")
        return True

    def reply(self, content, data):
        return self.send(build(content[0], 0xC3, self.serial, ZERO4, data))

    def unsolicited(self, data):
        self.seq = (self.seq + 1) & 0xFF
        return self.send(build(self.seq, 0xC0, self.serial, ZERO4, data))

    # ---- receiving -------------------------------------------------------------------------

    def run(self):
        while not self.stop.is_set():
            ready, _, _ = select.select([self.master], [], [], 0.2)
            if not ready:
                self.drop_stale()
                continue
            try:
                data = os.read(self.master, 4096)
            except OSError as e:
                if e.errno != errno.EIO:
                    raise
                self.port_closed()       # nobody has the slave open (yet, or any more)
                time.sleep(0.1)
                continue
            self.rx += data
            self.last_rx = time.monotonic()
            self.dispatch()

    def dispatch(self):
        for content in self.frames():
            self.handle(content)

    def frames(self):
        """Whole, checked frames from the buffer, as content = frame[3:-1]."""
        out, buf = [], self.rx
        while True:
            i = buf.find(0x7A)
            if i < 0:
                buf.clear()
                break
            del buf[:i]
            if len(buf) < 3:
                break
            n = buf[1] << 8 | buf[2]
            if not 6 <= n <= 600:
                del buf[0]
                continue
            if len(buf) < n:
                break
            frame = bytes(buf[:n])
            if xor(frame) != 0:
                del buf[0]
                continue
            del buf[:n]
            out.append(frame[3:-1])
        return out

    def drop_stale(self):
        """A partial frame that has waited 0.5 s is taken as noise: resync after its 7A."""
        if self.rx and time.monotonic() - self.last_rx > 0.5:
            del self.rx[0]
            self.dispatch()

    def handle(self, c):
        flag = c[1]
        off = {0xC0: 10, 0x80: 6, 0x40: 6, 0x00: 2}[flag & 0xC0]
        if len(c) <= off:
            return
        cmd, args = c[off], bytes(c[off + 1:])
        with self.lock:
            self.heard = True
            if cmd in ACKS:              # the program's acknowledgement of one of our frames
                return
            if flag & 0x40:
                dest = bytes(c[6:10] if flag & 0x80 else c[2:6])
                if dest != self.serial:
                    log(f"ignored 0x{cmd:02X} addressed to {dest.hex().upper()}")
                    return
            if cmd == 0x22:
                record = self.serial + b"100" + b"\x00\x00" + bytes([self.extensions])
                self.reply(c, b"\x22" + record)
                log("localize")
            elif cmd == 0x43 and len(args) >= 2:
                stored = bytes(self.mem[0:2])
                self.logged_in = args[:2] == stored or stored == b"\xff\xff"
                self.reply(c, bytes([0x43, 1 if self.logged_in else 2]))
                log("login ok" if self.logged_in else f"login refused ({args[:2].hex().upper()})")
            elif cmd == 0x4C:
                self.reply(c, b"\x4c\x01")
                self.keepalives += 1
                if self.keepalives == 1 or self.keepalives % 60 == 0:
                    log(f"keep-alive ({self.keepalives})")
            elif cmd == 0x44 and len(args) >= 4:
                addr, length = args[0] << 8 | args[1], args[2] << 8 | args[3]
                if not 0 < length <= 256 or addr + length > MEM_SIZE:
                    log(f"read 0x{addr:03X} len {length} out of range, not answered")
                    return
                self.reply(c, b"\x44" + args[:4] + self.kp().to_bytes(2, "big")
                           + self.mem[addr:addr + length])
                log(f"read 0x{addr:03X} len {length}")
            elif cmd == 0x45 and len(args) >= 4:
                addr, length = args[0] << 8 | args[1], args[2] << 8 | args[3]
                data = args[4:]
                ok = 0 < length == len(data) and addr + length <= MEM_SIZE
                if ok:
                    self.mem[addr:addr + length] = data
                kp = self.kp()
                self.reply(c, bytes([0x45, 1 if ok else 2]) + kp.to_bytes(2, "big"))
                log(f"write 0x{addr:03X} len {length}"
                    + (f", KP {kp:04X}" if ok else " refused (status 02)"))
            elif cmd == 0x25 and len(args) >= 1:
                self.reporting = args[0] == 1
                self.reply(c, bytes([0x25, args[0]]))
                log("monitoring on" if self.reporting else "monitoring off")
            else:
                log(f"ignored command 0x{cmd:02X} ({len(c)} content bytes)")

    # ---- standard input: keypad and extensions ---------------------------------------------

    def console(self):
        while not self.stop.is_set():
            try:
                line = sys.stdin.readline()
            except OSError:     # a background job reading its terminal (SIGTTIN is ignored)
                time.sleep(1)
                continue
            if not line:
                break
            words = line.split()
            if not words:
                continue
            try:
                self.command(words[0].lower(), words[1:], line)
            except (ValueError, IndexError) as e:
                log(f"? {line.strip()}: {e or 'missing argument'}")
        if not self.stop.is_set():
            log("end of standard input; still running (quit with SIGTERM or Ctrl-C)")

    def command(self, cmd, a, line):
        if cmd == "quit":
            self.stop.set()
        elif cmd == "help":
            log(HELP)
        elif cmd == "dump":
            with self.lock:
                for r in range(0, MEM_SIZE, 16):
                    log(f"{r:03X}: {self.mem[r:r + 16].hex(' ').upper()}")
        elif cmd == "kp":
            with self.lock:
                log(f"KP {self.kp():04X}")
        elif cmd == "status":
            with self.lock:
                log(f"serial {self.serial.hex().upper()}, program heard {self.heard}, login "
                    f"{self.logged_in}, reporting {self.reporting}, KP {self.kp():04X}")
        elif cmd in ("set", "panic", "name", "flex", "password"):
            self.keypad(cmd, a, line)
        elif cmd in ("offhook", "dial", "call", "talk", "hold", "hangup", "busy", "short",
                     "state", "problem", "clear"):
            self.monitor(cmd, a)
        else:
            log(f"unknown command {cmd!r}; try help")

    def extension(self, text):
        k = int(text)
        if not 1 <= k <= 17:     # blocks 1..17 are the ones the program transfers
            raise ValueError("extension 1..17")
        return 0x100 + 32 * (k - 1)

    def keypad(self, cmd, a, line):
        if cmd == "set":
            addr, data = int(a[0], 16), bytes.fromhex("".join(a[1:]))
        elif cmd == "panic":
            value = int(a[0])
            if not 0 <= value <= 5:
                raise ValueError("panic time 0..5")
            addr, data = 0x002, bytes([value])
        elif cmd == "name":
            addr = self.extension(a[0]) + 0x10
            text = (line.strip().split(None, 2) + [""])[2]
            while len(text.encode()) > 10:          # UTF-8 (ASCII advised), at most 10 bytes
                text = text[:-1]
            data = text.encode().ljust(10, b"\xff")
        elif cmd == "flex":
            addr, value = self.extension(a[0]), int(a[1])
            if not 0 <= value <= 0xFFFF:
                raise ValueError("flexible number 0..65535")
            data = value.to_bytes(2, "big")
        else:
            none = a[0].lower() == "none"
            if not none and not (len(a[0]) == 4 and a[0].isdigit()):
                raise ValueError("password is 4 digits or none")
            addr, data = 0x000, b"\xff\xff" if none else bytes.fromhex(a[0])
        self.store(addr, data)

    def store(self, addr, data):
        if not data or addr < 0 or addr + len(data) > MEM_SIZE:
            raise ValueError("bytes must lie in 0x000..0x3FF")
        with self.lock:
            end = addr + len(data)
            if self.mem[addr:end] == data:
                log("memory unchanged")
                return
            self.mem[addr:end] = data
            kp = self.kp()
            if end > TRANSFERRED:
                log("note: 0x320..0x3FF is never transferred; the program's KP will differ")
            sent = self.heard and self.unsolicited(b"\x70" + kp.to_bytes(2, "big"))
            note = "sent 0x70" if sent else "0x70 not sent" if self.heard else "no 0x70 yet"
            log(f"memory 0x{addr:03X} len {len(data)} changed, KP {kp:04X}, {note}")

    def monitor(self, cmd, a):
        def port(text):
            p = num(text)
            if not 0 <= p <= MAX_PORT:
                raise ValueError(f"port 0..{MAX_PORT}")
            return p

        def state(code, p, q=None):
            data = bytes([0x26, code]) + self.serial + bytes([p])
            return data if q is None else data + self.serial + bytes([q])

        if cmd == "dial":
            p = port(a[0])
            if not a[1] or any(d not in "0123456789*#" for d in a[1]):
                raise ValueError("digits are 0-9 * #")
            frames = [bytes([0x27, p, ord(d)]) for d in a[1]]
        elif cmd == "call":
            p, q = port(a[0]), port(a[1])
            frames = [state(2, p, q), state(3, q)]
        elif cmd in ("talk", "hold"):
            frames = [state(4 if cmd == "talk" else 6, port(a[0]), port(a[1]))]
        elif cmd == "hangup":
            frames = [state(0, port(a[0]), port(a[1]) if len(a) > 1 else None)]
        elif cmd in ("offhook", "busy", "short"):
            frames = [state({"offhook": 1, "busy": 5, "short": 7}[cmd], port(a[0]))]
        elif cmd == "state":
            frames = [state(byte(a[0]), port(a[1]), port(a[2]) if len(a) > 2 else None)]
        else:
            code = PROBLEMS[a[0].lower()] if a[0].lower() in PROBLEMS else byte(a[0])
            frames = [bytes([0x28 if cmd == "problem" else 0x29, code])]
        for data in frames:
            with self.lock:
                if not self.reporting:
                    log("not reporting")
                    return
                self.unsolicited(data)
        log(f"sent {' '.join([cmd] + a)} ({len(frames)} frame{'s' if len(frames) > 1 else ''})")


def load_image(path):
    if path is None:
        found = sorted(glob.glob(os.path.join(ROOT, "db", "ProgPadrao*_V*.xml")))
        if not found:
            log(f"no default-programming file in {ROOT}/db; memory starts as all FF")
            return bytes([0xFF]) * MEM_SIZE, "(all FF)"
        path = found[0]
    with open(path, "rb") as f:
        data = f.read()
    if len(data) != MEM_SIZE:
        sys.exit(f"{path}: {len(data)} bytes, expected a raw {MEM_SIZE}-byte image")
    return data, path


def main():
    ap = argparse.ArgumentParser(description="Stand-in for the intercom central on a pty.")
    ap.add_argument("--link", default="/dev/ttyV0", help="symlink to the pty (default %(default)s)")
    ap.add_argument("--serial", type=num, default=0x71001234,
                    help="serial, decimal or 0x-hex; first byte 0x71 (default 0x71001234)")
    ap.add_argument("--extensions", type=int, default=16, help="number of extensions, 1..17")
    ap.add_argument("--image", help="raw 1024-byte memory image (default: db/ProgPadrao*_V*.xml)")
    args = ap.parse_args()
    serial = args.serial
    if not 0 <= serial <= 0xFFFFFFFF or serial >> 24 != 0x71:
        ap.error("--serial must be 0x71000000..0x71FFFFFF (the first byte is the model, 0x71)")
    if FORBIDDEN in serial.to_bytes(4, "big") + ZERO4:
        ap.error("--serial would put 7A 00 00 on the line (it is followed by 00 00 00 00)")
    if not 1 <= args.extensions <= 17:
        ap.error("--extensions must be 1..17")
    memory, source = load_image(args.image)

    central = Central(serial, args.extensions, memory, args.link)
    log(f"central 0x{serial:08X}, {args.extensions} extensions, image {source}, "
        f"KP {central.kp():04X}")
    signal.signal(signal.SIGTERM, lambda signum, frame: sys.exit(0))
    signal.signal(signal.SIGTTIN, signal.SIG_IGN)   # started with "&": don't stop the whole stub
    try:
        central.open_pty()
        threading.Thread(target=central.console, daemon=True).start()
        central.run()
    except KeyboardInterrupt:
        pass
    finally:
        central.remove_link()
        log("stopped")


if __name__ == "__main__":
    main()
