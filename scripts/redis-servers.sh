#!/usr/bin/env bash
# Starts the Redis servers that the tests, the demo and redis.xml use, on 127.0.0.1 only:
# a standalone server on 6379 and a three-master cluster on 7000, 7001 and 7002.
# Installs Debian's redis-server and redis-tools first when redis-server is missing.
# A server that already answers on its port is left as it is.
set -euo pipefail

if ! command -v redis-server >/dev/null 2>&1; then
	apt-get update
	DEBIAN_FRONTEND=noninteractive apt-get install -y redis-server redis-tools
fi

dir="${REDIS_RUN_DIR:-${TMPDIR:-/tmp}/jalvirex-redis}"
mkdir -p "$dir"

cluster_ok() {
	redis-cli -p 7000 cluster info | grep -q 'cluster_state:ok'
}

answers() {
	redis-cli -h 127.0.0.1 -p "$1" ping >/dev/null 2>&1
}

start() {
	local port=$1; shift
	answers "$port" && return 0
	mkdir -p "$dir/$port"
	rm -f "$dir/$port"/*
	redis-server --bind 127.0.0.1 --port "$port" --dir "$dir/$port" --daemonize yes \
		--logfile "$dir/$port/redis.log" --save '' --appendonly no "$@"
	for _ in $(seq 50); do answers "$port" && return 0; sleep 0.1; done
	echo "redis-server on port $port did not start" >&2
	exit 1
}

start 6379
for port in 7000 7001 7002; do
	start "$port" --cluster-enabled yes --cluster-config-file nodes.conf --cluster-node-timeout 5000
done

if ! cluster_ok; then
	if [ "$(redis-cli -p 7000 cluster info | tr -d '\r' | sed -n 's/^cluster_known_nodes://p')" = 1 ]; then
		redis-cli --cluster create 127.0.0.1:7000 127.0.0.1:7001 127.0.0.1:7002 \
			--cluster-replicas 0 --cluster-yes
	fi
	for _ in $(seq 100); do
		cluster_ok && break
		sleep 0.2
	done
fi
cluster_ok || { echo "the cluster is not ok" >&2; exit 1; }
echo "redis: standalone on 127.0.0.1:6379, cluster on 127.0.0.1:7000-7002"
