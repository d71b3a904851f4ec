#!/usr/bin/env python3
"""Replacement of the app's catalog server (catalog.example and store.example), run on this machine.

Serves HTTP on port 80 and HTTPS on port 443 from catalog.json and the PNGs in img/, and computes
every answer from that data and the request: the week's picks, app details with their current
install count, the deals, install counting per device, device login with its score, the redirect
chain to the market link, and the images.
Usage: server.py CERT_DIR   (CERT_DIR holds cert.pem and key.pem, made by make-cert.sh)
"""
import json, os, ssl, sys, threading
from http.server import ThreadingHTTPServer, BaseHTTPRequestHandler
from urllib.parse import urlsplit, parse_qs

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, 'catalog.json')) as f:
    DATA = json.load(f)
APPS = {app['id']: app for app in DATA['apps']}
lock = threading.Lock()
installs = []  # (device id, app id) of every counted install


def installs_of(app_id):
    return APPS[app_id]['installs'] + sum(1 for _, a in installs if a == app_id)


class Handler(BaseHTTPRequestHandler):
    def scheme(self):
        return 'https' if isinstance(self.connection, ssl.SSLSocket) else 'http'

    def base(self):
        return '%s://%s' % (self.scheme(), self.headers.get('Host', 'catalog.example'))

    def img(self, name):
        return '%s/img/%s' % (self.base(), name)

    def send(self, code, body=b'', ctype='application/json', location=None):
        self.send_response(code)
        if location:
            self.send_header('Location', location)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def answer(self, obj):
        self.send(200, json.dumps(obj).encode())

    def pick(self, app):
        return {'id': app['id'], 'name': app['name'], 'category': app['category'],
                'description': app['description'], 'object': app['object'],
                'icon_url': self.img(app['icon']), 'screenshot': self.img(app['screenshots'][0]),
                'price': app['price'], 'deal_value': app['deal_value'],
                'dispatcher': app['dispatcher'], 'url': '%s/go/%s/' % (self.base(), app['id']),
                'bundle': app['bundle']}

    def detail(self, app):
        return {'id': app['id'], 'name': app['name'], 'category': app['category'],
                'installs': str(installs_of(app['id'])), 'rating': app['rating'],
                'bundle': app['bundle'], 'screenshots': [self.img(s) for s in app['screenshots']]}

    def deal(self, app):
        return {'id': app['id'], 'name': app['name'], 'icon': self.img(app['icon']),
                'url': '%s/go/%s/' % (self.base(), app['id']), 'price': app['price'],
                'category': app['category'], 'description': app['description'],
                'installs': str(installs_of(app['id'])), 'rating': app['rating'],
                'screenshot': self.img(app['screenshots'][0])}

    def do_GET(self):
        url = urlsplit(self.path)
        query = {k: v[0] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        parts = [p for p in url.path.split('/') if p]
        with lock:
            if parts == ['api', 'home']:
                return self.answer([self.pick(APPS[i]) for i in DATA['week']])
            if parts == ['api', 'deals']:
                return self.answer({'deals': [self.deal(APPS[i]) for i in DATA['deals']]})
            if parts == ['api', 'logindev']:
                device = query.get('deviceid', '')
                return self.answer({'score': sum(1 for d, _ in installs if d == device)})
            if len(parts) == 3 and parts[:2] == ['api', 'app'] and parts[2] in APPS:
                return self.answer(self.detail(APPS[parts[2]]))
            if len(parts) == 3 and parts[:2] == ['api', 'counter'] and parts[2] in APPS:
                installs.append((query.get('device_id', ''), parts[2]))
                return self.answer({'id': parts[2], 'installs': installs_of(parts[2])})
            if len(parts) == 2 and parts[0] == 'go' and parts[1] in APPS:
                # first hop of the redirect chain, as an ad or store tracker would answer
                return self.send(302, location='https://store.example/go/%s/market' % parts[1])
            if len(parts) == 3 and parts[0] == 'go' and parts[1] in APPS and parts[2] == 'market':
                return self.send(302, location='market://details?id=' + APPS[parts[1]]['bundle'])
            if len(parts) == 2 and parts[0] == 'img':
                path = os.path.join(HERE, 'img', os.path.basename(parts[1]))
                if os.path.isfile(path):
                    with open(path, 'rb') as f:
                        return self.send(200, f.read(), 'image/png')
        self.send(404, b'not found', 'text/plain')

    def log_message(self, fmt, *args):
        sys.stderr.write('catalog: %s %s\n' % (self.scheme(), fmt % args))


def main():
    cert_dir = sys.argv[1]
    plain = ThreadingHTTPServer(('127.0.0.1', 80), Handler)
    secure = ThreadingHTTPServer(('127.0.0.1', 443), Handler)
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(os.path.join(cert_dir, 'cert.pem'), os.path.join(cert_dir, 'key.pem'))
    secure.socket = context.wrap_socket(secure.socket, server_side=True)
    threading.Thread(target=plain.serve_forever, daemon=True).start()
    print('catalog server: http://catalog.example (80) and https://catalog.example, https://store.example (443)', flush=True)
    secure.serve_forever()


if __name__ == '__main__':
    main()
