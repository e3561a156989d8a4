#!/usr/bin/env python3
"""Stand-in for the Facebook Graph API, which can't be had here, and for the web host that served
the applet: it serves the files under the folder it is started in, and under /graph/:
  /graph/<id>?access_token=T                {"id":..., "name":..., "link":...}
  /graph/<id>/likes?access_token=T          {"data": [{"name":..., "id":...}, ...]}
  /graph/<id>/picture?type=square|large     a PNG of one colour, 50 or 200 pixels square
A token other than its own gives HTTP 400 with an OAuthException body; an unknown id gives 404.
Users come from users.txt beside it, one a line: id;name;like,like,...
Usage: python3 stubs/graph.py PORT TOKEN"""
import json, os, struct, sys, zlib
from http.server import SimpleHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

port, token = int(sys.argv[1]), sys.argv[2]
users = {}
with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), 'users.txt')) as f:
    for line in f:
        uid, name, likes = line.rstrip('\n').split(';')
        users[uid] = (name, likes.split(','))


def png(size):
    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data))
    rows = (b'\0' + b'\x5b\x7b\xb5' * size) * size
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', size, size, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(rows)) + chunk(b'IEND', b''))


def error(message, kind, code):
    return json.dumps({'error': {'message': message, 'type': kind, 'code': code}}).encode()


class Handler(SimpleHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        parts = url.path.split('/')  # '', 'graph', id, then likes or picture
        if parts[1] != 'graph' or len(parts) < 3:
            return super().do_GET()
        query = parse_qs(url.query)
        uid, what = parts[2], parts[3] if len(parts) > 3 else ''
        if uid not in users:
            return self.answer(404, error('Unknown id ' + uid, 'GraphMethodException', 100))
        if what == 'picture':
            return self.answer(200, png(200 if query.get('type') == ['large'] else 50), 'image/png')
        if query.get('access_token') != [token]:
            return self.answer(400, error('Invalid OAuth access token.', 'OAuthException', 190))
        name, likes = users[uid]
        if what == 'likes':
            body = {'data': [{'name': like, 'id': str(zlib.crc32(like.encode()))} for like in likes]}
        else:
            body = {'id': uid, 'name': name, 'link': 'https://www.facebook.com/profile.php?id=' + uid}
        self.answer(200, json.dumps(body).encode())

    def answer(self, code, body, kind='application/json'):
        self.send_response(code)
        self.send_header('Content-Type', kind)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)


ThreadingHTTPServer(('localhost', port), Handler).serve_forever()
